// Stand-in for Amazon's in-app purchasing purchase response (com.amazon.device.iap.model): its status
// and, for a completed purchase, the receipt (none otherwise). See PurchasingService.kt.
package com.amazon.device.iap.model;

public class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final Receipt receipt;

    public PurchaseResponse(RequestStatus requestStatus, Receipt receipt) {
        this.requestStatus = requestStatus;
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() { return requestStatus; }

    public Receipt getReceipt() { return receipt; }
}
