package com.beltatia.platform.services.logger

// One log event with its call-site details, formatted by `PlatformLogger.formatLine`.
class PlatformLogRecord(
    val level: PlatformLogLevel,
    val prefix: String?,
    val message: String?,
    val metadataJson: String?,
    val errorMessage: String?,
    val stackTrace: String?,
    val functionName: String?,
    val fileName: String?,
    val lineNumber: Int,
) {
}
