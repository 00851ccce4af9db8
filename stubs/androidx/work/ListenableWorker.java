// Stand-in for WorkManager's ListenableWorker (androidx.work:work-runtime, an AAR): its Result,
// which the project's worker returns.
package androidx.work;

public abstract class ListenableWorker {
    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static Result retry() {
            return new Retry();
        }

        public static Result failure() {
            return new Failure();
        }

        static final class Success extends Result {
        }

        static final class Retry extends Result {
        }

        static final class Failure extends Result {
        }
    }
}
