package io.adn.sdk.internal.ui.common.design.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import com.google.android.gms.internal.ads.zzade;

import kotlin.ResultKt;

/**
 * Base WebView whose setters each drive paired settings from one flag, with a destroy() that
 * detaches the view and drops its handlers first.
 */
public abstract class BaseWebView extends WebView {
    public zzade gestureHandler;

    public BaseWebView(Context context) {
        super(context);
    }

    @Override
    public final void destroy() {
        // Cleanup failures are wrapped and discarded, so super.destroy() below always runs.
        try {
            ViewParent parent = getParent();
            ViewGroup viewGroup = null;
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup) parent;
            }
            // Removed from the parent before destroying so the layout no longer holds this view.
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
            removeAllViews();
            // A fresh client replaces the current one, which then no longer receives callbacks.
            setWebViewClient(new WebViewClientCompat());
            // The handler's fields are cleared before the reference is dropped.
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

    /**
     * true lets media start without a user gesture.
     */
    public final void setAutoPlayMediaEnabled(boolean z) {
        getSettings().setMediaPlaybackRequiresUserGesture(!z);
    }

    public final void setFileAndContentAccessEnabled(boolean z) {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(z);
        settings.setAllowContentAccess(z);
    }

    public final void setJavaScriptEnabled(boolean z) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(z);
        settings.setDomStorageEnabled(z);
    }

    public final void setZoomEnabled(boolean z) {
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY, set whatever z is.
        setScrollBarStyle(0);
        setHorizontalScrollBarEnabled(z);
        setVerticalScrollBarEnabled(z);
        setScrollContainer(z);
        getSettings().setSupportZoom(z);
    }
}
