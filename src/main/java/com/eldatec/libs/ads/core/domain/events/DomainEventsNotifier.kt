package com.eldatec.libs.ads.core.domain.events
