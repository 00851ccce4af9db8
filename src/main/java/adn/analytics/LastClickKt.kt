/*
 * Exposes the fields of an Analytics.LastClick builder as a Kotlin protobuf DSL, where each
 * property reads and writes the wrapped builder directly. Instances come only from _create with an
 * existing builder, and _build produces the message from whatever was set before it is called.
 */
package adn.analytics

public object LastClickKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.LastClick.Builder
  ) {
    public companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.LastClick.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.LastClick = _builder.build()

    public var fs: kotlin.Int
      @JvmName("getFs")
      get() = _builder.fs
      @JvmName("setFs")
      set(value) {
        _builder.fs = value
      }

    /**
     * Clearing resets the builder field, after which hasFs reports false.
     */
    public fun clearFs() {
      _builder.clearFs()
    }

    /**
     * @return Whether the fs field is set.
     */
    public fun hasFs(): kotlin.Boolean {
      return _builder.hasFs()
    }

    public var rv: kotlin.Int
      @JvmName("getRv")
      get() = _builder.rv
      @JvmName("setRv")
      set(value) {
        _builder.rv = value
      }

    public fun clearRv() {
      _builder.clearRv()
    }

    /**
     * @return Whether the rv field is set.
     */
    public fun hasRv(): kotlin.Boolean {
      return _builder.hasRv()
    }
  }
}
