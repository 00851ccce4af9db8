// Stand-in for WorkManager's OneTimeWorkRequest (androidx.work:work-runtime, an AAR): the worker
// class, constraints, input data and initial delay the project sets.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;
    final Data inputData;
    final long initialDelayMillis;

    private OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints, Data inputData,
            long initialDelayMillis) {
        this.workerClass = workerClass;
        this.constraints = constraints;
        this.inputData = inputData;
        this.initialDelayMillis = initialDelayMillis;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private Constraints constraints = new Constraints.Builder().build();
        private Data inputData = new Data.Builder().build();
        private long initialDelayMillis;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        /** Retries are printed by the stand-in WorkManager, not run again: the criteria are not kept. */
        public Builder setBackoffCriteria(BackoffPolicy backoffPolicy, long backoffDelay, TimeUnit timeUnit) {
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, constraints, inputData, initialDelayMillis);
        }
    }
}
