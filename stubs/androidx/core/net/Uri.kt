// Stand-in for androidx.core's core-ktx net extensions (an AAR, not a plain jar): String.toUri(), which is
// Uri.parse.
@file:JvmName("UriKt")

package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
