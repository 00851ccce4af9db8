/*
 * Opens a link with an ACTION_VIEW intent. launch returns at once, and the intent starts later on
 * the main dispatcher. A failure is logged, not thrown to the caller.
 */
package com.brirarix.renderer.domain.playstore

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayStoreLink(private val activity: Context) {

    fun launch(link: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Trimming lets a link with extra spaces around it still parse.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.trim())))
            } catch (exception: Exception) {
                Log.e(PlayStoreLink::class.java.simpleName, exception.message ?: exception.localizedMessage ?: "")
            }
        }
    }

}
