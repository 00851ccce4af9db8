/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into a synthetic lambda under the outside name
 * com.vungle.ads.internal.n1$$ExternalSyntheticLambda0 (not a Vungle class): a view's touch listener. Role 5, the
 * one its callers build: an ad web view's touches go to its gesture handler (zzade), and on to the view.
 */
package com.vungle.ads.internal;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.zzade;

public final class n1$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    private final Object f$0;
    private final int f$1;

    public n1$$ExternalSyntheticLambda0(Object target, int role) {
        this.f$0 = target;
        this.f$1 = role;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return ((zzade) f$0).onTouch(event);
    }
}
