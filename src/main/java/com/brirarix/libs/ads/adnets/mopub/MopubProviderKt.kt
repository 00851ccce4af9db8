package com.brirarix.libs.ads.adnets.mopub
