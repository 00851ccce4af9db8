/*
 * Models three kinds of VAST resource, each with a fixed priority: image 0, iframe 1, HTML 2. Each
 * class overrides hashCode and toString so that the priority appears in them. The generated equals
 * still compares only constructor values, which matches because the priority is the same for every
 * instance of a class.
 */
package io.adn.sdk.internal.domain.model.ad

sealed interface VastResource {
    val priority: Int

    data class Image(val url: String) : VastResource {
        override val priority: Int = 0

        // priority takes part in hashing and text form like a component
        override fun hashCode(): Int = url.hashCode() * 31 + priority.hashCode()

        override fun toString(): String = "Image(url=$url, priority=$priority)"
    }

    data class IFrame(val url: String, val delivery: IFrameDelivery) : VastResource {
        override val priority: Int = 1

        /**
         * Hashes url, then delivery, then priority 1, multiplying the running result by 31 before
         * each addition.
         */
        override fun hashCode(): Int = (url.hashCode() * 31 + delivery.hashCode()) * 31 + priority.hashCode()

        override fun toString(): String = "IFrame(url=$url, delivery=$delivery, priority=$priority)"
    }

    data class Html(val content: String) : VastResource {
        override val priority: Int = 2

        override fun hashCode(): Int = content.hashCode() * 31 + priority.hashCode()

        override fun toString(): String = "Html(content=$content, priority=$priority)"
    }
}
