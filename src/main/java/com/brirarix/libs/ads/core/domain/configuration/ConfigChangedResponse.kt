package com.brirarix.libs.ads.core.domain.configuration

/**
 * Result type of isLatest; subtypes here cover error, changed and unchanged.
 */
interface ConfigChangedResponse
