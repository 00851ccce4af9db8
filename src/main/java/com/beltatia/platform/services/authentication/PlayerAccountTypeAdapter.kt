/*
 * Converts PlayerAccount to and from a JSON object. Dates pass through AccountDateFormat as
 * strings, and the nested accountData object is handed to a PlayerAccountDataTypeAdapter. Reading
 * starts each field at a default and overwrites it for each known key it finds, skips unknown keys
 * and builds the account after the closing brace. Writing uses the same key set in a fixed order
 * and writes the nested object in place between its key and the outer closing brace.
 */
package com.beltatia.platform.services.authentication

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.util.Date

/**
 * Reads and writes a [PlayerAccount] as a JSON object. Missing or unparsable dates read as
 * [AccountDateFormat.UNSET], missing strings as empty and a missing `accountData` as a default
 * [PlayerAccountData].
 */
class PlayerAccountTypeAdapter : TypeAdapter<PlayerAccount?>() {

    /**
     * One instance serves both directions and has no fields, so reusing it across calls carries
     * nothing over.
     */
    private val accountDataAdapter = PlayerAccountDataTypeAdapter()

    /**
     * A null from readOptionalString and a string that AccountDateFormat.date cannot parse both
     * become UNSET, so one bad date never fails the whole account.
     */
    private fun readDate(reader: JsonReader): Date {
        val raw = reader.readOptionalString() ?: return AccountDateFormat.UNSET
        return AccountDateFormat.date(raw) ?: AccountDateFormat.UNSET
    }

    override fun read(reader: JsonReader): PlayerAccount? {
        // Only a JSON null is handled here. Any other non-object token makes beginObject throw,
        // unlike the nested adapter, which skips such values and returns null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var tenantId = ""
        var id = ""
        var securityToken = ""
        var bannedUntil: Date = AccountDateFormat.UNSET
        var banReason = ""
        var lastLogin: Date = AccountDateFormat.UNSET
        var createdAt: Date = AccountDateFormat.UNSET
        var updatedAt: Date = AccountDateFormat.UNSET
        // A non-object accountData value reads as null from the nested adapter and falls back to
        // this same default, so the result always holds a PlayerAccountData.
        var accountData = PlayerAccountData()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "tenantId" -> tenantId = reader.readOptionalString().orEmpty()
                "id" -> id = reader.readOptionalString().orEmpty()
                "securityToken" -> securityToken = reader.readOptionalString().orEmpty()
                "bannedUntil" -> bannedUntil = readDate(reader)
                "banReason" -> banReason = reader.readOptionalString().orEmpty()
                "lastLogin" -> lastLogin = readDate(reader)
                "createdAt" -> createdAt = readDate(reader)
                "updatedAt" -> updatedAt = readDate(reader)
                "accountData" -> accountData = accountDataAdapter.read(reader) ?: PlayerAccountData()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return PlayerAccount(
            tenantId = tenantId,
            id = id,
            securityToken = securityToken,
            bannedUntil = bannedUntil,
            banReason = banReason,
            lastLogin = lastLogin,
            createdAt = createdAt,
            updatedAt = updatedAt,
            accountData = accountData,
        )
    }

    override fun write(out: JsonWriter, value: PlayerAccount?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("tenantId").value(value.tenantId)
        out.name("id").value(value.id)
        out.name("securityToken").value(value.securityToken)
        out.name("bannedUntil").value(AccountDateFormat.string(value.bannedUntil))
        out.name("banReason").value(value.banReason)
        out.name("lastLogin").value(AccountDateFormat.string(value.lastLogin))
        out.name("createdAt").value(AccountDateFormat.string(value.createdAt))
        out.name("updatedAt").value(AccountDateFormat.string(value.updatedAt))
        // The key is written here and the nested adapter writes only the value. It turns nulls on
        // just for that object and restores the writer's setting before the outer endObject.
        out.name("accountData")
        accountDataAdapter.write(out, value.accountData)
        out.endObject()
    }
}
