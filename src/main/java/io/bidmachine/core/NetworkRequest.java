package io.bidmachine.core;

/**
 * A request of the SDK to its servers. Its callback hears the parsed answer or the error.
 */
public abstract class NetworkRequest {

    public interface Callback<SuccessType, FailType> {
        void onSuccess(SuccessType result);

        void onFail(FailType error);
    }
}
