package adsmanager.core.adqualitykit

/**
 * Internal per-module logger.
 *
 * Logs are NEVER emitted unless [sink] is non-null. The sink receives every log
 * call from every component if set. There is no per-level / per-module filtering.
 */
internal class AdQualityLogger(private val component: Component) {

    enum class Component(val tag: String) {
        INIT("Init"),
        SHOW("Show"),
        BANNER("Banner"),
        ANALYTICS("Analytics"),
        CONFIG("Config"),
    }

    fun debug(message: String, vararg args: Any?) = log(AdQualityLogLevel.DEBUG, message, args)
    fun info(message: String, vararg args: Any?) = log(AdQualityLogLevel.INFO, message, args)
    fun warning(message: String, vararg args: Any?) = log(AdQualityLogLevel.WARNING, message, args)
    fun error(message: String, vararg args: Any?) = log(AdQualityLogLevel.ERROR, message, args)

    private fun log(level: AdQualityLogLevel, message: String, args: Array<out Any?>) {
        // Early-out: nothing emitted when no sink, no formatting cost.
        val sink = Companion.sink ?: return
        // Locale.ROOT keeps the output the same across device locales. With no args the message is
        // passed through unformatted, so a literal '%' is safe.
        val msg = if (args.isEmpty()) message else java.lang.String.format(java.util.Locale.ROOT, message, *args)
        // Every line is prefixed with the component tag, for example "[Analytics] event sent
        // name=ads:quality".
        sink(level, "[${component.tag}] $msg")
    }

    companion object {
        /**
         * Optional sink for SDK logs. When null (default), [AdQualityLogger] is a
         * complete no-op — no formatting, no string interpolation, no side effects.
         */
        @JvmStatic
        @Volatile
        var sink: ((AdQualityLogLevel, String) -> Unit)? = null
    }
}
