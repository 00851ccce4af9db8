/*
 * Reads a whole file, named by a file request and resolved inside a fixed directory, and returns
 * its bytes wrapped in a protobuf BytesValue.
 */
package io.bidmachine.analytics.internal.source;

import coil.util._Lifecycles;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.model.SourceEvent;
import io.bidmachine.analytics.internal.reader.SourceReader.BytesSource;
import io.bidmachine.analytics.internal.support.ErrorMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class DirectoryFileSource implements BytesSource {
    /**
     * Parent directory of every requested name; each name is resolved against it.
     */
    private final File directory;

    public DirectoryFileSource(File directory) {
        this.directory = directory;
    }

    @Override // io.bidmachine.analytics.internal.reader.SourceReader.BytesSource
    public BytesValue readBytes(SourceEvent.SourceRequest sourceRequest) throws IOException {
        // Only file requests are supported; any other request kind fails with
        // IllegalStateException before a file is opened.
        if (!(sourceRequest instanceof SourceEvent.SourceRequest.FileRequest)) {
            throw new IllegalStateException("Check failed.");
        }
        BytesValue.Builder builderNewBuilder = BytesValue.newBuilder();
        // If the file is missing, FileInputStream throws FileNotFoundException here, before the
        // try, so there is nothing to close in that case.
        FileInputStream fileInputStream = new FileInputStream(new File(this.directory, ErrorMessages.toFile(((SourceEvent.SourceRequest.FileRequest) sourceRequest).fileName())));
        ByteString byteString;
        try {
            // Reads the entire stream into memory. On failure the stream goes to closeFinally with
            // the throwable, which is then rethrown; on success it goes there with null.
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
