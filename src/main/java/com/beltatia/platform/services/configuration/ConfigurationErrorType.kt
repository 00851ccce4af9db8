/*
 * Collects the string identifiers that classify configuration errors by where a failure arose: the
 * remote request or its response, the disk cache, Unity JSON files and the file system. Further
 * entries cover missing providers, bad scope arguments, timeouts, connectivity, game version
 * mismatch and unexpected exceptions.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Identifiers for configuration error types.
 */
@PlatformBindingApi
object ConfigurationErrorType {
    /**
     * Each value is the constant's name written in PascalCase.
     */
    const val REMOTE_REQUEST_FAILED = "RemoteRequestFailed"
    const val REMOTE_BAD_RESPONSE = "RemoteBadResponse"
    const val SCOPE_NOT_FOUND_ON_REMOTE = "ScopeNotFoundOnRemote"
    const val DESERIALIZATION_FAILED_ON_REMOTE = "DeserializationFailedOnRemote"
    const val DESERIALIZATION_FAILED_ON_DISK_CACHE = "DeserializationFailedOnDiskCache"
    const val SCOPE_NOT_FOUND_ON_DISK_CACHE = "ScopeNotFoundOnDiskCache"
    const val PROVIDER_NOT_FOUND = "ProviderNotFound"
    const val TIMEOUT_EXCEPTION = "TimeoutException"
    const val INTERNET_NOT_REACHABLE = "InternetNotReachable"
    const val GAME_VERSION_DOES_NOT_MATCH = "GameVersionDoesNotMatch"
    const val DIRECTORY_NOT_FOUND = "DirectoryNotFound"
    const val FILE_NOT_FOUND = "FileNotFound"
    const val DESERIALIZATION_FAILED_ON_UNITY_JSON_FILE = "DeserializationFailedOnUnityJsonFile"
    const val SCOPE_NOT_FOUND_ON_UNITY_JSON_FILES = "ScopeNotFoundOnUnityJsonFiles"
    const val INVALID_SCOPE_ARGUMENT = "InvalidScopeArgument"
    const val UNEXPECTED_EXCEPTION = "UnexpectedException"
}
