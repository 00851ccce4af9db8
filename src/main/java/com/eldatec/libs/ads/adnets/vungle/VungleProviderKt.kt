package com.eldatec.libs.ads.adnets.vungle
