/*
 * Pushes a load success or failure into the client's _loadResult stream, suspending while the emit
 * runs.
 */
package io.adn.sdk.internal.ui.common.mraid

internal suspend fun MraidWebViewClient.emitLoadResult(result: Result<Unit>) {
  _loadResult.emit(result)
}
