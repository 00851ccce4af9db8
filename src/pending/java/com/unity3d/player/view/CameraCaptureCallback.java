/*
 * Capture callback that passes the error logger up to Camera2CaptureCallback. It overrides
 * onCaptureBufferLost with an empty body, so a lost capture buffer is ignored here, while every
 * other callback keeps the parent's behaviour.
 */
package com.unity3d.player.view;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import com.unity3d.player.Camera2CaptureCallback;
import com.unity3d.player.ErrorLogger;

public final class CameraCaptureCallback extends Camera2CaptureCallback {
    public CameraCaptureCallback(ErrorLogger errorLogger) {
        super(errorLogger);
    }

    @Override
    public final void onCaptureBufferLost(
            CameraCaptureSession session, CaptureRequest request, Surface target, long diff) {

    }

}
