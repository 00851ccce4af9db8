/*
 * Reads a whole file whose path comes only from the request's file name, with no base directory,
 * and returns its bytes as a protobuf BytesValue.
 */
package io.bidmachine.analytics.internal.source;

import coil.util._Lifecycles;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.model.SourceEvent;
import io.bidmachine.analytics.internal.reader.SourceReader.BytesSource;
import io.bidmachine.analytics.internal.support.ErrorMessages;

import java.io.FileInputStream;
import java.io.IOException;

public final class ResolvedFileSource implements BytesSource {
    @Override // io.bidmachine.analytics.internal.reader.SourceReader.BytesSource
    public BytesValue readBytes(SourceEvent.SourceRequest sourceRequest) throws IOException {
        // Only file requests are supported; any other request kind fails with
        // IllegalStateException before a file is opened.
        if (!(sourceRequest instanceof SourceEvent.SourceRequest.FileRequest)) {
            throw new IllegalStateException("Check failed.");
        }
        BytesValue.Builder builderNewBuilder = BytesValue.newBuilder();
        // The name is passed through ErrorMessages.toFile; FileInputStream resolves a relative
        // result against the process working directory and throws FileNotFoundException if the
        // file is missing.
        FileInputStream fileInputStream = new FileInputStream(ErrorMessages.toFile(((SourceEvent.SourceRequest.FileRequest) sourceRequest).fileName()));
        ByteString byteString;
        try {
            // Reads the entire stream into memory. The stream goes to closeFinally with the
            // throwable before it is rethrown, or with null on success.
            byteString = ByteString.readFrom(fileInputStream);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                _Lifecycles.closeFinally(fileInputStream, th);
            }
        }
        _Lifecycles.closeFinally(fileInputStream, null);
        return builderNewBuilder.setValue(byteString).build();
    }
}
