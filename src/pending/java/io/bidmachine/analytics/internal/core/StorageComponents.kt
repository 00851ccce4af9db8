/*
 * Builds the storage layer lazily. A single writable database from DatabaseHelper is shared by the
 * event, session and meta stores. It is opened only when one of those stores is first accessed.
 * The event and session stores run initialize() when they are created and the meta store does not.
 * Prefs storage does not touch the database.
 */
package io.bidmachine.analytics.internal.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.database.DatabaseHelper
import io.bidmachine.analytics.internal.storage.EventStore
import io.bidmachine.analytics.internal.storage.EventStoreImpl
import io.bidmachine.analytics.internal.storage.MetaStore
import io.bidmachine.analytics.internal.storage.MetaStoreImpl
import io.bidmachine.analytics.internal.storage.SessionStore
import io.bidmachine.analytics.internal.storage.SessionStoreImpl
import io.bidmachine.analytics.internal.prefs.EncryptedPrefs
import io.bidmachine.analytics.internal.prefs.PrefsStorage

internal class StorageComponents(
    context: Context,
) {

    val appContext: Context = context.applicationContext

    private val databaseHelper: DatabaseHelper by lazy {
        DatabaseHelper(appContext)
    }

    private val database: SQLiteDatabase by lazy {
        databaseHelper.writableDatabase
    }

    val eventStore: EventStore by lazy {
        // initialize() runs inside the lazy block, so it completes before any caller gets the
        // store, and it runs only once per instance.
        EventStoreImpl(database).apply { initialize() }
    }
    val sessionStore: SessionStore by lazy {
        SessionStoreImpl(database).apply { initialize() }
    }
    val metaStore: MetaStore by lazy {
        MetaStoreImpl(database)
    }
    val prefsStorage: PrefsStorage by lazy {
        EncryptedPrefs(context = appContext)
    }

}
