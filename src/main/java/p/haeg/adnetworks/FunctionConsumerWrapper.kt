package p.haeg.adnetworks

/**
 * Adapts a Kotlin function to Callback2. Each result calls it once with the value, null
 * included.
 */
internal class FunctionConsumerWrapper(private val function: (Any?) -> Unit) :
    Callback2<Any?> {
    override fun onResult(result: Any?) {
        function(result)
    }
}
