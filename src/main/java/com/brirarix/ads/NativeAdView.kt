/*
 * FrameLayout that accepts at most one child, exposed as adContainerView, and gets a random UUID
 * per instance. Every addView overload calls checkCanAddChild first, which throws
 * TooManyChildrenException once a child is present.
 */
package com.brirarix.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import java.util.UUID

class NativeAdView : FrameLayout {

    val uuid: UUID = UUID.randomUUID()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Counts current children, so adding is allowed again after the existing child is removed.
     */
    private fun checkCanAddChild() {
        if (childCount > 0) throw TooManyChildrenException()
    }

    /**
     * Null when no child has been added yet.
     */
    val adContainerView: View?
        get() = children.firstOrNull()

    override fun addView(child: View?) {
        checkCanAddChild()
        super.addView(child)
    }

    override fun addView(child: View?, index: Int) {
        checkCanAddChild()
        super.addView(child, index)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        checkCanAddChild()
        super.addView(child, width, height)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        checkCanAddChild()
        super.addView(child, index, params)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        checkCanAddChild()
        super.addView(child, params)
    }
}
