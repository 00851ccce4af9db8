/*
 * Stages at which a creative can be blocked, each with a string value.
 */
package adsmanager.core.mediation

enum class CreativeBlockStage(val value: String) {
    LOAD("load"),
    CACHED("cached"),
    SHOW("show"),
    DISPLAY("display"),
}
