package com.eldatec.libs.anr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AnrSupervisor {

    private final AnrSupervisorRunnable mSupervisor;
    /**
     * A single-thread executor runs at most one supervision loop at a time; a second submitted
     * loop would wait in its queue.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    protected AnrSupervisor(final AnrSupervisorConfig config, AnrSupervisorListener anrListener) {
        if(anrListener == null) {
            this.mSupervisor = new AnrSupervisorRunnable(config);
        } else {
            this.mSupervisor = new AnrSupervisorRunnable(config, anrListener);
        }
    }


    /**
     * isStopped() is true until the runnable is first submitted and again once its loop has
     * exited, so the runnable is submitted again. Otherwise the loop is submitted or alive and only
     * the pending stop flag is cleared.
     */
    synchronized void start() {
        // Locks the same monitor as the runnable's synchronized methods.
        synchronized(mSupervisor) {
            if(mSupervisor.isStopped()) {
                // Marks the loop as running before it is submitted, so a second start does not
                // queue a second loop and a stop before the loop runs is kept.
                mSupervisor.unstopp();
                mExecutor.execute(mSupervisor);
            } else {
                mSupervisor.unstopp();
            }
        }
    }

    synchronized void stop() {
        synchronized(mSupervisor) {
            mSupervisor.stop();
        }
    }

    void updateConfig(AnrSupervisorConfig config)  {
        mSupervisor.updateConfig(config);
    }

}
