/*
 * Own code of the SDK under the package name io.ktor.http (not ktor's): runs a Room callable off the
 * caller's thread.
 */
package io.ktor.http

import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [callable] on [db] on the IO dispatcher and returns its result. */
internal suspend fun <T> execute(db: RoomDatabase, callable: Callable<T>): T =
    withContext(Dispatchers.IO) { callable.call() }
