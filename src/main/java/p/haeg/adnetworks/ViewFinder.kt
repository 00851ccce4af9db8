package p.haeg.adnetworks

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** Finds views in an ad's screen by their class names. Written from its callers. */
object ViewFinder {
    /** The first view of the activity's window whose class is one of the names. */
    @JvmStatic
    fun findViewByClassNames(activity: Activity, classNames: Array<String>): View? =
        findViewByClassNames(activity.window?.decorView as? ViewGroup, classNames)

    /** The first view in the group (the group included) whose class is one of the names. */
    @JvmStatic
    fun findViewByClassNames(root: ViewGroup?, classNames: Array<String>): View? {
        root ?: return null
        val queue = ArrayDeque<View>(listOf(root))
        while (queue.isNotEmpty()) {
            val view = queue.removeFirst()
            if (view.javaClass.name in classNames) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) queue.addLast(view.getChildAt(i))
        }
        return null
    }
}
