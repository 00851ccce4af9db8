package com.eldatec.libs.anr;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class AnrSupervisorRunnable implements Runnable {

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Starts true so that a runnable never submitted reports itself as stopped and gets submitted;
	 * unstopp clears it.
	 */
	private boolean mStopCompleted = true;
	private boolean mStopped;

	private AnrSupervisorConfig config;

	private AnrSupervisorListener listener;

	AnrSupervisorRunnable(AnrSupervisorConfig config) {
		this.config = config;
	}

	AnrSupervisorRunnable(AnrSupervisorConfig config, AnrSupervisorListener anrListener) {
		this.config = config;
		this.listener = anrListener;
	}

	/**
	 * With a stop pending, waits one response timeout, releasing this lock meanwhile so that stop()
	 * and unstopp() don't block. It then ends the loop if the flag is still set, marking it as
	 * finished under the same lock so that a later start() submits it again.
	 */
	private synchronized void checkStopped() throws InterruptedException {
		if (mStopped) {
			wait(config.getResponseTimeout());
			if (mStopped) {
				mStopCompleted = true;
				throw new InterruptedException();
			}
		}
	}

	synchronized boolean isStopped() {
		return mStopCompleted;
	}

	@Override
	public void run() {
		while (!Thread.interrupted()) {
			try {
				// A fresh callback each cycle keeps a late run of an earlier probe from marking
				// this one as answered.
				final AnrSupervisorCallback callback = new AnrSupervisorCallback();
				// Holding the callback's lock before posting means the main thread cannot notify
				// before wait() starts, because wait() releases the lock.
				synchronized (callback) {
					mHandler.post(callback);
					int timeout = config.getResponseTimeout();
					callback.wait(timeout);
					if (!callback.isCalled()) {
						AnrException anrToReport = new AnrException(mHandler.getLooper().getThread());
						Log.d(AnrSupervisor.class.getSimpleName(), "ANR detected" + " with timeout of " + timeout + "ms");
						Log.d(AnrSupervisor.class.getSimpleName(), anrToReport.getMessage());

						if(this.listener != null) {
							this.listener.onAnrDetected(anrToReport);
						}
						// Blocks with no timeout until the main thread finally runs the probe, so
						// one stall produces one report.
						callback.wait();
					}
				}
				checkStopped();
				Thread.sleep(config.getTestInterval());
			} catch (InterruptedException e) {
				break;
			}
		}
		// Lets the next start() see the loop as finished and submit it again, unless a start() since
		// checkStopped ended the loop has already submitted it again.
		synchronized (this) {
			if (mStopped) {
				mStopCompleted = true;
			}
		}
		Log.d(AnrSupervisor.class.getSimpleName(), "ANR supervision stopped");
	}

	synchronized void stop() {
		mStopped = true;
	}

	synchronized void unstopp() {
		mStopped = false;
		mStopCompleted = false;
	}

	void updateConfig(AnrSupervisorConfig config) {
		this.config = config;
	}

	class AnrSupervisorCallback implements Runnable {

		private boolean mCalled;

		synchronized boolean isCalled() {
			return mCalled;
		}

		@Override
		public synchronized void run() {
			mCalled = true;
			notifyAll();
		}
	}
}
