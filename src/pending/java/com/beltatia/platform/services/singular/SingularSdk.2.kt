package com.beltatia.platform.services.singular

/**
 * SingularStaticEntryPoint does not check this limit and passes properties through as given.
 */
internal const val SINGULAR_GLOBAL_PROPERTY_LIMIT = 5
