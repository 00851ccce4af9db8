/*
 * A WebView base that gathers related settings under single switches and tears itself down before
 * the platform destroy runs. destroy() detaches the view from its parent and drops its children,
 * client, gesture handler and touch listener, then calls WebView.destroy(). Each setter turns one
 * or more WebSettings or scroll flags on or off from one boolean.
 */
package io.adn.sdk.internal.ui.common.design.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import com.google.android.gms.internal.ads.zzade;

import kotlin.ResultKt;

public abstract class BaseWebView extends WebView {
    /**
     * Set from outside; destroy() empties three of its fields and then drops it.
     */
    public zzade gestureHandler;

    public BaseWebView(Context context) {
        super(context);
    }

    @Override
    public final void destroy() {
        // Any Throwable in the teardown is wrapped in a failure value that is thrown away, so
        // super.destroy() below still runs.
        try {
            ViewParent parent = getParent();
            ViewGroup viewGroup = null;
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup) parent;
            }
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
            removeAllViews();
            // A plain client replaces the current one so that no earlier client gets further
            // callbacks.
            setWebViewClient(new WebViewClientCompat());
            zzade handler = this.gestureHandler;
            if (handler != null) {
                handler.zza = null;
                handler.zzc = null;
                handler.zzd = null;
            }
            this.gestureHandler = null;
            setOnTouchListener(null);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        super.destroy();
    }

    public final void setAutoPlayMediaEnabled(boolean enabled) {
        // Inverted: enabled true means playback needs no user gesture.
        getSettings().setMediaPlaybackRequiresUserGesture(!enabled);
    }

    public final void setFileAndContentAccessEnabled(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(enabled);
        settings.setAllowContentAccess(enabled);
    }

    public final void setJavaScriptEnabled(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(enabled);
        settings.setDomStorageEnabled(enabled);
    }

    public final void setZoomEnabled(boolean enabled) {
        // The style is set whatever enabled is.
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(enabled);
        setVerticalScrollBarEnabled(enabled);
        setScrollContainer(enabled);
        getSettings().setSupportZoom(enabled);
    }
}
