/*
 * Global layout listener whose kind picks which target to update after each layout pass. Kind 0
 * reports the soft input area. Kinds 1 and 2 keep non-modal cascading or standard menu popups
 * showing, and dismiss them once the anchor view is missing or hidden. Kind 3 shows a spinner's
 * popup and then unregisters itself, and kind 4 shows a dropdown popup again or dismisses it when
 * its anchor is detached or off screen. Any other kind calls a$1 on an IabTimerHelper.
 */
package com.unity3d.player.view;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.StandardMenuPopup;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.ViewCompat;

import com.unity3d.player.SoftInputHandler;

import io.bidmachine.iab.utils.IabTimerHelper;

import java.util.WeakHashMap;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;
    public PopupLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onGlobalLayout() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                ((SoftInputHandler) target).reportSoftInputArea();
                break;
            }
            case 1: {
                CascadingMenuPopup popup = (CascadingMenuPopup) target;
                // Only the first showing menu's modal flag is checked, and a modal first menu
                // leaves the whole cascade untouched.
                if (popup.isShowing()
                        && popup.mShowingMenus.size() > 0
                        && !((CascadingMenuPopup.CascadingMenuInfo)
                        popup.mShowingMenus.get(0)).window.mModal) {
                    final View anchor = popup.mShownAnchorView;
                    // A missing or hidden anchor dismisses the whole popup instead of refreshing
                    // it.
                    if (anchor == null || !anchor.isShown()) {
                        popup.dismiss();
                        break;
                    }
                    // show() is called again on every cascaded window, not only the first one.
                    for (CascadingMenuPopup.CascadingMenuInfo info : popup.mShowingMenus) {
                        info.window.show();
                    }
                }
                break;
            }
            case 2: {
                StandardMenuPopup popup = (StandardMenuPopup) target;
                boolean isShowing = popup.isShowing();
                // Modal popups are left alone, and so is a popup that is not showing.
                if (isShowing && !popup.mPopup.mModal) {
                    final View anchor = popup.mShownAnchorView;
                    if (anchor == null || !anchor.isShown()) {
                        popup.dismiss();
                        break;
                    }
                    popup.mPopup.show();
                }
                break;
            }
            case 3: {
                AppCompatSpinner spinner = (AppCompatSpinner) target;
                // The popup is shown only if it is not already showing, using the spinner's
                // current text direction and alignment.
                if (!spinner.getInternalPopup().isShowing()) {
                    final int textDirection = AppCompatSpinner.Api17Impl.getTextDirection(spinner);
                    final int textAlignment = AppCompatSpinner.Api17Impl.getTextAlignment(spinner);
                    spinner.mPopup.show(textDirection, textAlignment);
                }

                // Removing itself makes kind 3 one-shot, so this listener shows the popup at most
                // once.
                ViewTreeObserver vto = spinner.getViewTreeObserver();
                if (vto != null) {
                    AppCompatSpinner.Api16Impl.removeOnGlobalLayoutListener(
                            vto, this);
                }
                break;
            }
            case 4: {
                AppCompatSpinner.DropdownPopup popup = (AppCompatSpinner.DropdownPopup) target;
                final View anchor = popup.this$0;
                final WeakHashMap animatorMap = ViewCompat.sViewPropertyAnimatorMap;
                // getGlobalVisibleRect fills mVisibleRect and returns false when the anchor is
                // fully clipped, for example scrolled off screen, which dismisses the popup.
                if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(popup.mVisibleRect)) {
                    // The content width is recomputed before every show from this listener.
                    popup.computeContentWidth();
                    popup.show();
                } else {
                    popup.dismiss();
                }
                break;
            }
            default: {
                ((IabTimerHelper) target).a$1();
            }
        }
    }
}
