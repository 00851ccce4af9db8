// Stand-in for WorkManager's WorkerParameters (androidx.work:work-runtime, an AAR): the input data
// the project reads.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
