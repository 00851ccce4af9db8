/*
 * Sends log text to the platform Log at four levels, splitting messages longer than 4000
 * characters. Each method logs the first 4000 characters under the given tag and recurses on the
 * rest with an empty tag.
 */
package com.brirarix.libs.ads.core.infrastructure.log

import android.util.Log

private const val MAX_LOG_LENGTH = 4000

class AndroidOutput : Output {
   override fun d(tag: String, str: String) {
      if (str.length > MAX_LOG_LENGTH) {
         Log.d(tag, str.substring(0, MAX_LOG_LENGTH))
         // Example: 9000 characters are logged as pieces of 4000, 4000 and 1000, and only the
         // first piece keeps the tag.
         d("", str.substring(MAX_LOG_LENGTH))
      } else
         Log.d(tag, str)
   }

   override fun e(tag: String, str: String) {
      if (str.length > MAX_LOG_LENGTH) {
         Log.e(tag, str.substring(0, MAX_LOG_LENGTH))
         e("", str.substring(MAX_LOG_LENGTH))
      } else
         Log.e(tag, str)
   }

   override fun i(tag: String, str: String) {
      if (str.length > MAX_LOG_LENGTH) {
         Log.i(tag, str.substring(0, MAX_LOG_LENGTH))
         i("", str.substring(MAX_LOG_LENGTH))
      } else
         Log.i(tag, str)
   }

   override fun w(tag: String, str: String) {
      if (str.length > MAX_LOG_LENGTH) {
         Log.w(tag, str.substring(0, MAX_LOG_LENGTH))
         w("", str.substring(MAX_LOG_LENGTH))
      } else
         Log.w(tag, str)
   }
}
