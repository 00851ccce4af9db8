// Stand-in for WorkManager's WorkerParameters (androidx.work:work-runtime, an AAR): the input data
// and run count the project reads.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;
    private final int runAttemptCount;

    WorkerParameters(Data inputData) {
        this(inputData, 0);
    }

    WorkerParameters(Data inputData, int runAttemptCount) {
        this.inputData = inputData;
        this.runAttemptCount = runAttemptCount;
    }

    public int getRunAttemptCount() {
        return runAttemptCount;
    }

    public Data getInputData() {
        return inputData;
    }
}
