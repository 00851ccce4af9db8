/*
 * Read access to a code and a message text, each available as a String or as raw ByteString.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface DetailOrBuilder extends
    MessageLiteOrBuilder {
  String getCode();
  ByteString
      getCodeBytes();

  String getMessage();
  ByteString
      getMessageBytes();
}
