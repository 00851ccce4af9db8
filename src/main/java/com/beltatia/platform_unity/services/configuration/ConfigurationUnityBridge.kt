package com.beltatia.platform_unity.services.configuration

import android.util.Log
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.Configuration
import com.beltatia.platform.api.configuration.ConfigurationCacheError
import com.beltatia.platform.api.configuration.ConfigurationFetchError
import com.beltatia.platform.api.configuration.ConfigurationScopes
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Bridges Configuration fetch and cache-cleaning operations to native C# calls.
 *
 * @see ConfigurationBridgeSerializer
 */
object ConfigurationUnityBridge {
  private const val TAG = "ConfigurationUnityBridge"

  /**
   * Directory where the bundled fallback configuration files are staged.
   */
  const val BUNDLED_SCOPES_ROOT = "Configuration/FallbackConfigs"

  private val serializer = ConfigurationBridgeSerializer()
  /**
   * Only dispose() changes this value; it starts at 0 and only ever increases.
   */
  private val generation = AtomicInteger(0)

  /**
   * The answer sink. By default answers are delivered to [nativeOnFetchCompleted]. The wrapper
   * decides *whether* an answer is delivered at all (gate, generation, guard), and this function
   * delivers it.
   */
  internal var answerSink: (token: Long, json: String) -> Unit = { token, json ->
    nativeOnFetchCompleted(token, json)
  }

  /**
   * The engine-quit guard. Defaults to the process-wide shared guard.
   */
  @Volatile
  internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

  /** Live-wiring gate: answers are only delivered while this is set. */
  @Volatile private var callbacksEnabled: Boolean = false

  /** Starts answering fetches. Called from Unity. */
  @JvmStatic
  fun enableCallbacks() {
    // Volatile, so completion threads see the change without locking.
    callbacksEnabled = true
  }

  /**
   * Stops answering fetches.
   *
   * After this returns, no answer reaches Unity. Does *not* bump the [generation].
   */
  @JvmStatic
  fun disableCallbacks() {
    callbacksEnabled = false
  }

  /**
   * Bumps the answer generation, so that no operation started before this call can answer into
   * the next service.
   */
  @JvmStatic
  fun dispose() {
    // Leaves callbacksEnabled untouched; only operations that snapshotted an older value are cut
    // off, while later calls answer normally.
    generation.incrementAndGet()
  }

  /**
   * Fetches configuration for the requested scopes and completes [token] through [answerSink].
   *
   * Answers a not-initialized error when the platform is down, the SDK's own reported error on the
   * SDK path, a bridge-owned [ConfigurationBridgeErrorCodes.INVALID_CONFIG] when the request cannot
   * be decoded, and [ConfigurationBridgeErrorCodes.FETCH_FAILED] for an unknown source name.
   */
  @JvmStatic
  fun fetch(requestJson: String, token: Long) {
    val configuration = getConfiguration()
    if (configuration == null) {
      answer(token, serializer.notInitialized())
      return
    }

    val request = serializer.decodeRequest(requestJson)
    if (request == null) {
      answer(token, serializer.failure(ConfigurationBridgeErrorCodes.INVALID_CONFIG, "The Configuration fetch request could not be decoded."))
      return
    }

    // Snapshot the generation on the caller thread, before the fetch starts; a bump while the
    // fetch runs means its session is gone, so the answer must never land.
    // The flag keeps the wire contract even if the SDK ever completes more than once.
    val generationAtStart = generation.get()
    // Created per call, so the once-only rule holds per token, not across fetches.
    val answered = AtomicBoolean(false)
    val handleCompletion: (Outcome<ConfigurationScopes, ConfigurationFetchError>) -> Unit =
      { outcome ->
        if (answered.compareAndSet(false, true)) {
          // Passes the start snapshot explicitly; the early error answers rely on the default,
          // which reads the current generation and so always passes the generation check.
          answer(token, outcome.encode(), generationAtStart)
        } else {
          Log.e(TAG, "A fetch completed twice; dropping the second answer.")
        }
      }

    // A missing scope list is sent to the SDK as an empty list, not rejected.
    val scopes = request.scopes ?: emptyList()
    val arguments = serializer.toArguments(request.arguments)
    // A null or empty source both take the source-less fetch path.
    val sourceName = request.source.orEmpty()
    if (sourceName.isEmpty()) {
      configuration.fetchScopes(scopes, arguments, handleCompletion)
    } else {
      val source = ConfigSource.fromWireName(sourceName)
      // Answered synchronously on the caller thread; handleCompletion is never handed to the SDK
      // on this path.
      if (source == null) {
        // An unknown source name is reported as a provider-not-found fetch failure.
        answer(token, serializer.failure(
            ConfigurationBridgeErrorCodes.FETCH_FAILED,
            "[ProviderNotFound:'Provider $sourceName not found']",
        ))
      } else {
        configuration.fetchScopes(scopes, source, arguments, handleCompletion)
      }
    }
  }

  /**
   * Cleans the disk cache and completes [token] with the outcome.
   *
   * A cache-clean error's description is preserved on the wire via the bridge-owned
   * [ConfigurationBridgeErrorCodes.CLEAN_FAILED] code.
   */
  @JvmStatic
  fun cleanDiskCache(token: Long) {
    val configuration = getConfiguration()
    if (configuration == null) {
      answer(token, serializer.notInitialized())
      return
    }

    // Snapshot the generation on the caller thread, before the clean starts; see fetch above.
    // Only the first completion is answered.
    val generationAtStart = generation.get()
    val answered = AtomicBoolean(false)
    // Any result that is not a Failure is answered as plain success, carrying no payload.
    configuration.cleanDiskCache { result ->
      if (answered.compareAndSet(false, true)) {
        val json =
          if (result is Outcome.Failure) {
            serializer.failure(
                ConfigurationBridgeErrorCodes.CLEAN_FAILED,
                result.error.describe(),
            )
          } else {
            serializer.success()
          }
        answer(token, json, generationAtStart)
      }
    }
  }

  /**
   * The single choke point where every answer leaves for the C# side.
   *
   * Three independent checks guard it: the [callbacksEnabled] gate, the [generation] (nothing from
   * a torn-down service answers into the current one), and the engine-quit check.
   */
  private fun answer(token: Long, json: String, startedIn: Int = generation.get()) {
    // Runs before the generation and engine checks, so a disabled gate drops every answer,
    // including immediate error answers from fetch and cleanDiskCache.
    if (!callbacksEnabled) {
      Log.e(TAG, "A fetch completed while the answer path was disabled; dropping the answer.")
      return
    }
    // Checked against the generation read when the operation started, so a dispose() in between
    // drops the answer even if callbacks were re-enabled for the next service.
    if (startedIn != generation.get()) {
      Log.e(TAG, "An answer arrived from a torn-down service generation; dropping it.")
      return
    }

    // A false result means the sink was not invoked, so the answer is lost rather than queued.
    if (!callbackGuard.runIfEngineAlive { answerSink(token, json) }) {
      // The player is quitting; the answer is dropped.
      Log.d(TAG, "A fetch completed after the player quit; dropping the answer.")
    }
  }

  /**
   * Null both when the platform is absent and when it exposes no configuration; callers answer
   * not-initialized either way.
   */
  private fun getConfiguration(): Configuration? =
    WildlifePlatformUnityBridge.platform?.configuration

  /**
   * Encodes a fetch outcome for the wire.
   *
   * SDK failures surface as [ConfigurationBridgeErrorCodes.FETCH_FAILED] with the error's message.
   */
  private fun Outcome<ConfigurationScopes, ConfigurationFetchError>.encode(): String = when (this) {
    is Outcome.Success -> serializer.encodeOutcome(value)
    is Outcome.Failure -> serializer.failure(
        ConfigurationBridgeErrorCodes.FETCH_FAILED,
        error.message,
    )
  }

  /**
   * Readable text for a [ConfigurationCacheError], so it can be forwarded as a wire error.
   *
   * Variants without a reason are mapped to fixed sentences.
   */
  private fun ConfigurationCacheError.describe(): String = when (this) {
    is ConfigurationCacheError.Unreadable -> reason
    ConfigurationCacheError.DirectoryNotFound -> "The disk cache directory was not found."
    ConfigurationCacheError.FileNotFound -> "A disk cache file was not found."
  }

  /**
   * Routes the result JSON back to the awaiting C# side.
   *
   * The JNI signature is `(JLjava/lang/String;)V`: a `Long` token then the result JSON.
   */
  external fun nativeOnFetchCompleted(token: Long, resultJson: String)
}
