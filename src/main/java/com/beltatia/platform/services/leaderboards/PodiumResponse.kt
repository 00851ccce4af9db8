package com.beltatia.platform.services.leaderboards

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.beltatia.platform.api.leaderboards.LeaderboardEntity

/**
 * A answer do Podium decodificada.
 *
 * O payload chega por duas árvores. O [Gson] decide os campos, mas o `metadata` de cada membro é
 * recortado do texto ORIGINAL sempre que possível, em vez de subir e descer pelo Gson.
 */
internal data class PodiumResponse(
    val success: Boolean,
    val members: List<LeaderboardEntity>?,
    val reason: String?
) {
    companion object {
        const val SUCCESS_KEY = "success"
        const val MEMBERS_KEY = "members"
        const val REASON_KEY = "reason"
        const val PUBLIC_ID_KEY = "publicID"
        const val SCORE_KEY = "score"
        const val RANK_KEY = "rank"
        const val METADATA_KEY = "metadata"

        /** A resposta vazia, usada quando o corpo não tinha como virar modelo. */
        val DEFAULT = PodiumResponse(false, null, null)

        /** Decodifica o body do servidor. Qualquer corpo que não encaixe vira a resposta vazia. */
        fun decode(
            body: String?,
            metadataType: String,
            untyped: Boolean = metadataType == "Object"
        ): PodiumResponse = try {
            val root = PodiumJson.parse(body)
            // A null parse result or a JSON null root maps to DEFAULT without logging anything.
            if (root == null || root is JsonNull) {
                DEFAULT
            } else {
                if (root !is JsonObject) throw PodiumJson.DecodeFailure("The answer is not an object.")
                // The source scans the same text Gson parsed, so member positions in both trees
                // line up.
                decodeObject(root, PodiumJsonSource(body.orEmpty()), metadataType, untyped)
            }
        } catch (failure: PodiumJson.DecodeFailure) {
            // Só avisa que falhou, sem registrar o body.
            LeaderboardsLog.w("The members answer did not decode.", failure)
            // Any decode failure, including one bad member or a disallowed null metadata, discards
            // the whole answer.
            DEFAULT
        }

        /** Decodifica o objeto da answer, recortando o metadata de cada membro do JSON cru. */
        private fun decodeObject(
            json: JsonObject,
            source: PodiumJsonSource,
            metadataType: String,
            untyped: Boolean
        ): PodiumResponse {
            val membersElement = PodiumJson.field(json, MEMBERS_KEY)
            val members = if (membersElement == null || membersElement is JsonNull) {
                null
            } else if (membersElement !is JsonArray) {
                throw PodiumJson.DecodeFailure("The members are not an array.")
            } else {
                val elements = membersElement.asJsonArray
                val membersKey = PodiumJson.key(json, MEMBERS_KEY)
                // Raw members pair with Gson elements by position; if the raw scan fails or the
                // counts differ, every member falls back to Gson's own serialization.
                val memberEntries = membersKey?.let { source.objectsInArrayUnder(it) }?.takeIf {
                    it.size == elements.size()
                }
                elements.mapIndexed { index, element ->
                    decodeMember(element, memberEntries?.get(index), source, metadataType, untyped)
                }
            }
            return PodiumResponse(
                success = PodiumJson.boolean(PodiumJson.field(json, SUCCESS_KEY)),
                members = members,
                reason = PodiumJson.string(PodiumJson.field(json, REASON_KEY))
            )
        }

        /** Decodifica um membro, com o metadata recortado do texto original quando possível. */
        private fun decodeMember(
            element: JsonElement,
            entries: List<PodiumJsonSource.Entry>?,
            source: PodiumJsonSource,
            metadataType: String,
            untyped: Boolean
        ): LeaderboardEntity {
            if (element !is JsonObject) throw PodiumJson.DecodeFailure("A member is not an object.")
            val json = element.asJsonObject
            // This key is matched against the raw entries; with duplicates the last raw entry
            // wins.
            val metadataKey = PodiumJson.key(json, METADATA_KEY)
            // Gson's toString is used only when no raw entry for the key exists.
            fun rawMetadata(fallback: JsonElement): String =
                entries?.lastOrNull { it.key == metadataKey }?.let { source.text(it.value) }
                    ?: fallback.toString()

            return LeaderboardEntity(
                id = PodiumJson.string(PodiumJson.field(json, PUBLIC_ID_KEY)),
                score = PodiumJson.long(PodiumJson.field(json, SCORE_KEY)),
                rank = PodiumJson.int(PodiumJson.field(json, RANK_KEY)),
                metadataJson = metadata(
                    if (metadataKey == null) null else json.get(metadataKey), metadataType,
                    untyped, ::rawMetadata
                )
            )
        }

        /** O texto JSON do metadata; um metadata null só passa quando [untyped]. */
        private fun metadata(
            element: JsonElement?,
            metadataType: String,
            untyped: Boolean,
            text: (JsonElement) -> String
        ): String? {
            // A missing metadata key yields null whatever untyped says.
            if (element == null) return null
            if (element is JsonNull) {
                // A JSON null metadata passes only when untyped; otherwise it fails the member and
                // so the whole answer.
                if (untyped) return null
                throw PodiumJson.DecodeFailure("A null metadata does not fit $metadataType.")
            }
            return text(element)
        }
    }
}
