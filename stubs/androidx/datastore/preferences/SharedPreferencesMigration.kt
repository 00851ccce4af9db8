/*
 * Stand-in for androidx.datastore:datastore-preferences's SharedPreferencesMigration and
 * Context.preferencesDataStoreFile (Google's repository only): only the members the project calls. The
 * migration copies the strings, numbers and booleans of a SharedPreferences file into the store once, then
 * empties the file.
 */
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanKey
import androidx.datastore.preferences.core.intKey
import androidx.datastore.preferences.core.longKey
import androidx.datastore.preferences.core.stringKey
import java.io.File

class SharedPreferencesMigration(context: Context, sharedPreferencesName: String) : DataMigration<Preferences> {
    private val sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)

    override suspend fun shouldMigrate(currentData: Preferences): Boolean = sharedPreferences.all.isNotEmpty()

    override suspend fun migrate(currentData: Preferences): Preferences {
        val migrated = currentData.toMutablePreferences()
        for ((name, value) in sharedPreferences.all) {
            when (value) {
                is Boolean -> migrated[booleanKey(name)] = value
                is Int -> migrated[intKey(name)] = value
                is Long -> migrated[longKey(name)] = value
                is String -> migrated[stringKey(name)] = value
            }
        }
        return migrated
    }

    override suspend fun cleanUp() {
        sharedPreferences.edit().clear().commit()
    }
}

fun Context.preferencesDataStoreFile(name: String): File = File(filesDir, "datastore/$name.preferences_pb")
