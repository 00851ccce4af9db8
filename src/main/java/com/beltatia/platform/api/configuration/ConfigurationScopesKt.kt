/*
 * Formats each error as [type:'message'] and joins the entries with newlines for the fetch
 * results' messages.
 */
@file:JvmName("ConfigurationScopesKt")

package com.beltatia.platform.api.configuration

import com.beltatia.platform.services.configuration.ConfigurationError

fun joinedMessage(errors: List<ConfigurationError>): String =
    errors.joinToString("\n") { "[${it.errorType}:'${it.message}']" }
