package com.moloco.sdk.acm

/**
 * A count metric: its name and the tags it is counted under.
 */
public class CountEvent(public val name: String) {
    public val tags: MutableMap<String, String> = linkedMapOf()

    public fun withTag(key: String, value: String): CountEvent {
        tags[key] = value
        return this
    }

    override fun toString(): String = "CountEvent(name=$name, tags=$tags)"
}
