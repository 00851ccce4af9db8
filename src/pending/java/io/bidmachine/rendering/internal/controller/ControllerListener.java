/*
 * Callbacks a controller reports to: writer steps for binding, starting, finishing and errors,
 * each given a WriterJob and CompletionCallback; broken creative and close events; pause, resume
 * and destroy; requests to open a SystemComponent for a click; and requests to show a privacy
 * sheet.
 */
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.internal.event.CompletionCallback;
import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.ClickData;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;
import io.ktor.utils.io.WriterJob;

public interface ControllerListener {

    void onWriterError(WriterJob writerJob, CompletionCallback completionCallback);

    void onBrokenCreative(BrokenCreativeEvent brokenCreativeEvent);

    void openSystemComponent(SystemComponent systemComponent, ClickData clickData);

    void onClose();

    void onPause();

    void onResume();

    void onDestroy();

    void showPrivacySheet(PrivacySheetParams privacySheetParams);

    void bindWriter(WriterJob writerJob, CompletionCallback completionCallback);

    void startWriting(WriterJob writerJob, CompletionCallback completionCallback);

    void finishWriting(WriterJob writerJob, CompletionCallback completionCallback);
}
