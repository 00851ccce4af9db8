package p.haeg.adnetworks

/**
 * Adapts a Kotlin function to Callback2. Each dispatch calls it once with the value, null
 * included.
 */
internal class FunctionConsumerWrapper(private val function: (Any?) -> Unit) :
    Callback2 {
    override fun dispatch(t: Any?) {
        function(t)
    }
}
