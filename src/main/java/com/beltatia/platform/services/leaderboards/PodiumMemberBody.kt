package com.beltatia.platform.services.leaderboards

import com.google.gson.JsonObject

/**
 * O body de um membro: a pontuação.
 */
internal data class PodiumMemberBody(val score: Long) {

    /** O body como JSON. */
    fun toJson(): String {
        val json = JsonObject()
        // For score 42 the body is {"score":42}.
        json.addProperty(SCORE_KEY, score)
        return json.toString()
    }

    private companion object {
        const val SCORE_KEY = "score"
    }
}
