/*
 * Holds four ReflectionTarget values together: object, JSON, creative ID and tag.
 */
package p.haeg.adnetworks

data class ApplovinFullScreenRefIds(
    val obj: ReflectionTarget,
    val json: ReflectionTarget,
    val creativeId: ReflectionTarget,
    val tag: ReflectionTarget
)
