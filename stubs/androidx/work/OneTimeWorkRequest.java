// Stand-in for WorkManager's OneTimeWorkRequest (androidx.work:work-runtime, an AAR): the worker
// class, constraints and input data the project sets.
package androidx.work;

public final class OneTimeWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;
    final Data inputData;

    private OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints, Data inputData) {
        this.workerClass = workerClass;
        this.constraints = constraints;
        this.inputData = inputData;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private Constraints constraints = new Constraints.Builder().build();
        private Data inputData = new Data.Builder().build();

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

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, constraints, inputData);
        }
    }
}
