package com.eldatec.libs.ads.adnets.mintegral
