/*
 * Receives notifications from a rendering controller. Event, start, finish and resume notices each
 * carry a CacheStrategy with EventParams, while show, resume, pause and close are bare lifecycle
 * signals. Broken creatives, privacy sheet requests and clicks arrive with their own model
 * objects, and a click also names the SystemComponent involved.
 */
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.internal.event.EventParams;
import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.ClickData;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;

import okhttp3.internal.cache.CacheStrategy;

public interface ControllerCallback {

    void onEvent(CacheStrategy strategy, EventParams params);

    void onStartEvent(CacheStrategy strategy, EventParams params);

    void onFinishEvent(CacheStrategy strategy, EventParams params);

    void onBrokenCreative(BrokenCreativeEvent event);

    void onResumeEvent(CacheStrategy strategy, EventParams params);

    void onShow();

    void onResume();

    void onPause();

    void onClose();

    void onPrivacySheet(PrivacySheetParams params);

    void onClick(SystemComponent systemComponent, ClickData data);

}
