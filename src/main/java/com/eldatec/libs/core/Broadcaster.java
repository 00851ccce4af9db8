/*
 * Sends and receives in-process broadcasts through one lazily created LocalBroadcastManager kept
 * in a static field. Every path that touches the manager calls init first, so it is obtained from
 * the first Context passed in and reused afterwards. Static methods register or unregister
 * receivers by action and publish an Intent with an optional Bundle of extras. The nested
 * Broadcast builder collects extras and flags on its own Intent and sends it when its publish is
 * called.
 */
package com.eldatec.libs.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * A friendly wrapper around {@link LocalBroadcastManager}.
 */
public class Broadcaster {

	/**
	 * Set once by init and shared by the static methods and every Broadcast instance; null until
	 * the first call that needs it.
	 */
	private static LocalBroadcastManager broadcastManager;

    public static Broadcast build(Context context, String name) {
        return new Broadcast(context, name);
    }

    /**
     * Synchronized so two threads racing on the first call cannot both create the manager; any
     * Context passed after the first is ignored.
     */
    private static synchronized void init(Context context) {
		if (broadcastManager == null) {
			Logger.log(Broadcaster.class, "Initializing");
			broadcastManager = LocalBroadcastManager.getInstance(context);
		}
	}

	public static void listen(Context context, String action, BroadcastReceiver receiver) {
		init(context);
		Logger.log(Broadcaster.class, "Listener registered: %s:%s", receiver, action);
		// Each call builds a filter for a single action, so a receiver that needs several actions
		// must be registered once per action.
		broadcastManager.registerReceiver(receiver, new IntentFilter(action));
	}

	public static void publish(Context context, String action) {
		publish(context, action, null);
	}

	public static void unregister(Context context, BroadcastReceiver receiver) {
		init(context);
		Logger.log(Broadcaster.class, "Listener unregistered: %s", receiver);
		// LocalBroadcastManager removes every filter registered for this receiver, not just one
		// action.
		broadcastManager.unregisterReceiver(receiver);
	}

	public static void publish(Context context, String action, Bundle extras) {
		init(context);
		Intent intent = new Intent(action);
		// With a null Bundle the Intent carries only its action.
		if (extras != null) {
			intent.putExtras(extras);
		}
		Logger.log(Broadcaster.class, "Publishing: %s", action);
		broadcastManager.sendBroadcast(intent);
	}

    /**
     * Each addExtra and addFlags call changes the same Intent and returns this, so calls chain; a
     * later extra with an existing key replaces the earlier value.
     */
    public static class Broadcast {

        private final Context context;
        private final Intent intent;

        public Broadcast(Context context, String name) {
            this.context = context;
            this.intent = new Intent(name);
        }

        public Broadcast addExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcast addExtra(String key, double value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcast addExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcast addExtra(String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcast addExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcast addExtra(String key, Bundle bundle) {
            intent.putExtra(key, bundle);
            return this;
        }

        public Broadcast addExtra(String key, Parcelable parcelable) {
            intent.putExtra(key, parcelable);
            return this;
        }

        public Broadcast addExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcast addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public void publish() {
            // Needed here too, because a builder can be published before any static method has
            // run.
            init(context);
            broadcastManager.sendBroadcast(intent);
        }
    }

}
