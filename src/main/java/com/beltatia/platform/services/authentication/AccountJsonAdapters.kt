/*
 * Holds the JSON key names of the account wire format and a JsonReader helper that reads an
 * optional string field or discards whatever value stands there, leaving the reader past that
 * value either way.
 */
package com.beltatia.platform.services.authentication

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

private const val KEY_ID = "id"

private const val KEY_TENANT_ID = "tenantId"

private const val KEY_SECURITY_TOKEN = "securityToken"

private const val KEY_BUNDLE_ID = "bundleId"

private const val KEY_REGION = "region"

private const val KEY_CLIENT_VERSION = "clientVersion"

private const val KEY_OS_VERSION = "osVersion"

private const val KEY_PLATFORM = "platform"

private const val KEY_BUILD_NUMBER = "buildNumber"

private const val KEY_DEVICE_TYPE = "deviceType"

private const val KEY_LANGUAGE = "language"

private const val KEY_CREATED_AT = "createdAt"

private const val KEY_UPDATED_AT = "updatedAt"

private const val KEY_LAST_LOGIN = "lastLogin"

private const val KEY_FIU = "fiu"

private const val KEY_BANNED_UNTIL = "bannedUntil"

private const val KEY_BAN_REASON = "banReason"

private const val KEY_ACCOUNT_DATA = "accountData"

/**
 * Reads a string value; any other token, JSON null included, is skipped and read as null.
 */
internal fun JsonReader.readOptionalString(): String? {
    // peek only inspects the token, so a number is skipped like any non-string rather than read as
    // text.
    if (peek() == JsonToken.STRING) return nextString()
    // skipValue consumes a whole array or object, nested contents included, so the next name or
    // value follows.
    skipValue()
    return null
}
