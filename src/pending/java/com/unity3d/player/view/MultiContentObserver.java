/*
 * ContentObserver whose behaviour is chosen by kind, with target holding the object to update.
 * Kind 0 pushes the accelerometer_rotation system setting into an OrientationLockListener, and
 * kind 1 sends Unit to a BufferedChannel for notifications that carry a URI. Kind 2 requeries a
 * SuggestionsAdapter cursor and also accepts self-notifications, kind 3 sets an AtomicBoolean, and
 * kind 4 clears and runs state on a zzjm object. Any other kind falls back to the ContentObserver
 * defaults.
 */
package com.unity3d.player.view;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.widget.SuggestionsAdapter;
import androidx.cursoradapter.widget.CursorAdapter;

import com.google.android.gms.internal.measurement.zzjm;
import com.unity3d.player.OrientationLockListener;

import io.bidmachine.nativead.AssetLoader;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlinx.coroutines.channels.BufferedChannel;

public final class MultiContentObserver extends ContentObserver {
    public final int kind;
    public final Object target;
    /**
     * This generic constructor passes no handler. The kind must match the target's type, or the
     * cast in onChange fails.
     */
    public MultiContentObserver(Object target, int kind) {
        super(null);
        this.kind = kind;
        this.target = target;
    }

    public MultiContentObserver(Handler handler, OrientationLockListener listener) {
        super(handler);
        this.kind = 0;
        this.target = listener;
    }

    /**
     * The Handler is built on the calling thread, which therefore needs a Looper.
     */
    public MultiContentObserver(SuggestionsAdapter target) {
        super(new Handler());
        this.kind = 2;
        this.target = target;
    }

    public MultiContentObserver(BufferedChannel target, Handler handler) {
        super(handler);
        this.kind = 1;
        this.target = target;
    }

    public boolean deliverSelfNotifications() {
        switch(this.kind) {
            case 2:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    public void onChange(boolean selfChange) {
        switch(this.kind) {
            case 0: {
                OrientationLockListener listener = (OrientationLockListener)this.target;
                if (listener != null) {
                    // The setting is read fresh on every change and defaults to 0 when it is
                    // absent.
                    listener.nativeUpdateOrientationLockState(Settings.System.getInt(listener.context.getContentResolver(), "accelerometer_rotation", 0));
                }
                break;
            }
            case 2: {
                CursorAdapter adapter = (SuggestionsAdapter)this.target;
                // The cursor is requeried only when the adapter asked for automatic requery and
                // the cursor is still open. The result of requery records whether the data is
                // valid.
                if (adapter.mAutoRequery) {
                    Cursor cursor = adapter.mCursor;
                    if (cursor != null && !cursor.isClosed()) {
                        adapter.mDataValid = adapter.mCursor.requery();
                    }
                }
                break;
            }
            case 3:
                ((AtomicBoolean)((AssetLoader)this.target).adRequestParameters).set(true);
                break;
            case 4: {
                zzjm source = (zzjm)this.target;
                // zzh is cleared and zze is run while holding zzg's lock, and only afterwards is
                // the lock on source itself taken.
                synchronized (source.zzg) {
                    source.zzh = null;
                    source.zze.run();
                }

                synchronized (source) {
                    Iterator iterator = source.zzi.iterator();
                    if (iterator.hasNext()) {
                        // Any registered entry is rejected: null fails with NPE, anything else with a cast error.
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                    // An empty zzi ends the case here, without reaching the default.
                    break;
                }
            }
            default:
                super.onChange(selfChange);
        }
    }

    public void onChange(boolean selfChange, Uri uri) {
        switch(this.kind) {
            case 1:
                Unit unit = Unit.INSTANCE;
                ((BufferedChannel)this.target).trySend_JP2dKIU(unit);
                break;
            default:
                // The platform's default for this overload calls onChange(selfChange), so kinds 0,
                // 2, 3 and 4 are still dispatched there.
                super.onChange(selfChange, uri);
        }
    }
}
