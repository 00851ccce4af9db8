package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.IgniteHandler;

/**
 * Chooses per call among the base behavior, forwarding to the decorated instance, and doing
 * nothing, based on the mode fixed at construction. Only 0 and 1 change anything; every other
 * value behaves exactly like the base class.
 */
public final class IgniteServiceDecorator extends AuthenticatorDecoratorBase {

    /* ============== plain field(s) ============== */

    /**
     * Selects the variant: 0 forwards token, account and support queries to the
     * decorated instance, 1 ignores every call, anything else uses the base behavior.
     */
    public final int mode;

    /* ============== constructor(s) ============== */

    public IgniteServiceDecorator(AuthenticatorContext authenticatorContext, IgniteHandler ignite, int mode) {
        super(authenticatorContext, ignite);
        // The mode is final, so an instance never switches variant; a different variant needs a
        // new decorator.
        this.mode = mode;
    }

    /*
     * =============================================================================
     * ===========  inline decorator internal method(s) replacement(s)  =============
     * =============================================================================
     */
    private void onServiceBoundInternal(ComponentName name, IBinder service) {
    }

    private void notifyStatusInternal(String tag) {
    }

    private void disconnectInternal() {
    }

    private void onCredentialRemovedInternal(String type) {
    }

    private void onCredentialUpdatedInternal(String type) {
    }

    private void onCredentialsRequestFailedInternal(String type) {
    }

    private void onCredentialsRequestSuccessInternal(String goid, String type) {
    }

    private void onServiceConnectedInternal(ComponentName name, IBinder service) {
    }

    private void onServiceDisconnectedInternal(ComponentName name) {
    }

    /*
     * =============================================================================
     * ===========     decorator internal method(s) overrides    ===================
     * =============================================================================
     */

    @Override
    public void onServiceBound(ComponentName name, IBinder service) {
        // In mode 1 the bound service is not passed to the base, so the base never receives this
        // callback.
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onServiceBound(name, service);
                break;
        }
    }

    @Override
    public void notifyStatus(String tag) {
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.notifyStatus(tag);
                break;
        }
    }

    @Override
    public boolean isActive() {
        switch (mode) {
            case 1: /* No-op variant */
                return false;
            default: /* Default to original in-build super decorator behavior */
                return super.isActive();
        }
    }

    /**
     * Mode 1 skips teardown, so a disconnect through this decorator leaves the base untouched.
     */
    @Override
    public void disconnect() {
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.disconnect();
                break;
        }
    }

    @Override
    public void onCredentialRemoved(String type) {
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onCredentialRemoved(type);
                break;
        }
    }

    @Override
    public void onCredentialUpdated(String type) {
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onCredentialUpdated(type);
                break;
        }
    }

    @Override
    public boolean isConnected() {
        switch (mode) {
            case 1: /* No-op variant */
                return false;
            default: /* Default to original in-build super decorator behavior */
                return super.isConnected();
        }
    }

    /**
     * Mode 0 skips the base and asks the decorated instance directly. Mode 1 has no case here, so
     * even the no-op variant still returns the base token.
     */
    @Override
    public String getToken() {
        switch (mode) {
            case 0: /* Forward to the decorated instance */
                return decorated.getToken();
            default: /* Default to original in-build super decorator behavior */
                return super.getToken();
        }
    }

    @Override
    public boolean isRegistered() {
        switch (mode) {
            case 1: /* No-op variant */
                return false;
            default: /* Default to original in-build super decorator behavior */
                return super.isRegistered();
        }
    }

    /**
     * Mode 1 returns null, so callers must handle a missing context.
     */
    @Override
    public Context getContext() {
        switch (mode) {
            case 1: /* No-op variant */
                return null;
            default: /* Default to original in-build super decorator behavior */
                return super.getContext();
        }
    }

    @Override
    public boolean isReady() {
        // Mode 1 always reports not ready, together with inactive, disconnected and unregistered,
        // so every status check reads false whatever state the base holds.
        switch (mode) {
            case 1: /* No-op variant */
                return false;
            default: /* Default to original in-build super decorator behavior */
                return super.isReady();
        }
    }

    /**
     * As with the token, mode 1 falls through, so the account name still comes from the base.
     */
    @Override
    public String getAccountName() {
        switch (mode) {
            case 0: /* Forward to the decorated instance */
                return decorated.getAccountName();
            default: /* Default to original in-build super decorator behavior */
                return super.getAccountName();
        }
    }

    /**
     * Only mode 0 forwards; mode 1 answers from the base like any other value.
     */
    @Override
    public boolean isSupported() {
        switch (mode) {
            case 0: /* Forward to the decorated instance */
                return decorated.isSupported();
            default: /* Default to original in-build super decorator behavior */
                return super.isSupported();
        }
    }

    /**
     * Mode 1 returns null instead of the service API; callers must check before invoking it.
     */
    @Override
    public IIgniteServiceAPI getServiceApi() {
        switch (mode) {
            case 1: /* No-op variant */
                return null;
            default: /* Default to original in-build super decorator behavior */
                return super.getServiceApi();
        }
    }

    @Override
    public void onCredentialsRequestFailed(String type) {
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onCredentialsRequestFailed(type);
                break;
        }
    }

    @Override
    public void onCredentialsRequestSuccess(String goid, String type) {
        // Mode 1 drops the success result, goid included, without passing it to the base.
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onCredentialsRequestSuccess(goid, type);
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onServiceConnected(name, service);
                break;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Mode 1 also swallows disconnection, so the base is told neither of connecting nor of
        // losing the service.
        switch (mode) {
            case 1: /* No-op variant */
                break;
            default: /* Default to original in-build super decorator behavior */
                super.onServiceDisconnected(name);
                break;
        }
    }
}
