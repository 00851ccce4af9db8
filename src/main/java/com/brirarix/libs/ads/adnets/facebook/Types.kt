package com.brirarix.libs.ads.adnets.facebook
