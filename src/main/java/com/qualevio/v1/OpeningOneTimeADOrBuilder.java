package com.qualevio.v1;

import com.google.protobuf.Int32Value;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.StringValue;

/**
 * Read access shared by the message and its Builder. The wrapper fields need has methods because
 * their getters return an empty default when unset, so the value alone cannot show whether the
 * field is absent.
 */
public interface OpeningOneTimeADOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>.com.qualevio.v1.Status status = 1;</code>
     */
    int getStatusValue();

    /**
     * <code>.com.qualevio.v1.Status status = 1;</code>
     */
    Status getStatus();

    /**
     * <code>.google.protobuf.StringValue current_campaign = 2;</code>
     */
    boolean hasCurrentCampaign();

    /**
     * <code>.google.protobuf.StringValue current_campaign = 2;</code>
     */
    StringValue getCurrentCampaign();

    /**
     * <code>.google.protobuf.StringValue media_type = 3;</code>
     */
    boolean hasMediaType();

    /**
     * <code>.google.protobuf.StringValue media_type = 3;</code>
     */
    StringValue getMediaType();

    /**
     * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
     */
    boolean hasTimeoutInMilliseconds();

    /**
     * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
     */
    Int32Value getTimeoutInMilliseconds();
}
