package p.haeg.adnetworks

/**
 * One subscription a part keeps to hand to the EventBus: the event and the function it calls. A
 * part releases an entry once the bus no longer holds its callback. Written from its callers.
 */
class EventEntry<T>(val event: AdEvent2, val callback: ((T) -> Unit)?) {
    var isReleased = false
        private set

    fun release() {
        isReleased = true
    }
}
