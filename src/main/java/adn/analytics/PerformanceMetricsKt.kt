/*
 * Wraps an Analytics.PerformanceMetrics builder in a Kotlin protobuf DSL: badFrames and
 * terribleFrames read and write the builder directly, each with clear and has functions that
 * delegate to it. Construction is private, so instances come only from _create around a caller's
 * builder.
 */
package adn.analytics

public object PerformanceMetricsKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.PerformanceMetrics.Builder
  ) {
    public companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.PerformanceMetrics.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from the shared builder's current state, so setters called later do not change an
     * already built message.
     */
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.PerformanceMetrics = _builder.build()

    public var badFrames: kotlin.Int
      @JvmName("getBadFrames")
      get() = _builder.badFrames
      @JvmName("setBadFrames")
      set(value) {
        _builder.badFrames = value
      }

    public fun clearBadFrames() {
      _builder.clearBadFrames()
    }

    /**
     * @return Whether the badFrames field is set.
     */
    public fun hasBadFrames(): kotlin.Boolean {
      // Presence is tracked by the builder, so this tells an explicitly set value apart from one
      // never assigned.
      return _builder.hasBadFrames()
    }

    public var terribleFrames: kotlin.Int
      @JvmName("getTerribleFrames")
      get() = _builder.terribleFrames
      @JvmName("setTerribleFrames")
      set(value) {
        _builder.terribleFrames = value
      }

    public fun clearTerribleFrames() {
      _builder.clearTerribleFrames()
    }

    /**
     * @return Whether the terribleFrames field is set.
     */
    public fun hasTerribleFrames(): kotlin.Boolean {
      return _builder.hasTerribleFrames()
    }
  }
}
