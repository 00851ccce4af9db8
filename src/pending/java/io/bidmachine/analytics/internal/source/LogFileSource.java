/*
 * Turns a text log into a serialized protobuf OSLog. The log is taken from a ByteStore by the
 * requested file name, each line goes through LogLineParser, and each line it parses becomes one
 * record. One parser is created with the source and reused for every request. A missing stream and
 * a log with no parseable lines both end in FileNotFoundException, so callers see the same error
 * for both.
 */
package io.bidmachine.analytics.internal.source;

import coil.util._Lifecycles;

import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.cache.ByteStore;
import io.bidmachine.analytics.internal.cache.LogLineParser;
import io.bidmachine.analytics.internal.model.SourceEvent;
import io.bidmachine.analytics.internal.reader.SourceReader.BytesSource;
import io.bidmachine.analytics.internal.support.TimeUtils;
import io.bidmachine.protobuf.sdk.OSLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.io.LinesSequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

public final class LogFileSource implements BytesSource {
    private final LogLineParser parser;
    /**
     * Supplies the input stream; takeStream may return null, which the read treats as a log with
     * no records.
     */
    private final ByteStore streamProvider;

    public LogFileSource(ByteStore streamProvider) {
        this.streamProvider = streamProvider;
        this.parser = new LogLineParser();
    }

    @Override // io.bidmachine.analytics.internal.reader.SourceReader.BytesSource
    public BytesValue readBytes(SourceEvent.SourceRequest sourceRequest) throws FileNotFoundException, ParseException {
        if (!(sourceRequest instanceof SourceEvent.SourceRequest.FileRequest)) {
            throw new IllegalStateException("Check failed.");
        }
        ArrayList arrayList = new ArrayList();
        InputStream streamTakeStream = this.streamProvider.takeStream(((SourceEvent.SourceRequest.FileRequest) sourceRequest).fileName());
        if (streamTakeStream != null) {
            // Decoded as UTF-8 and buffered in 8192-char chunks; lines are pulled lazily through a
            // sequence that can be iterated only once.
            InputStreamReader inputStreamReader = new InputStreamReader(streamTakeStream, Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            try {
                Iterator itIterator = SequencesKt.constrainOnce(new LinesSequence(bufferedReader, 0)).iterator();
                while (itIterator.hasNext()) {
                    // Lines the parser returns null for are skipped: a 10-line log with 3
                    // unparseable lines yields 7 records.
                    LogLineParser.LogRecord logRecordParse = this.parser.parse((String) itIterator.next());
                    if (logRecordParse != null) {
                        // The timestamp is converted with TimeUtils.toTimestamp; tag, level and
                        // message are copied as parsed.
                        arrayList.add(OSLog.Record.newBuilder().setTimestamp(TimeUtils.toTimestamp(logRecordParse.timestamp())).setTag(logRecordParse.tag()).setLevel(logRecordParse.level()).setMessage(logRecordParse.message()).setSource("").build());
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    _Lifecycles.closeFinally(bufferedReader, th);
                }
            }
            _Lifecycles.closeFinally(bufferedReader, null);
        }
        // Thrown after the reader is closed, both when the stream was null and when no line
        // parsed.
        if (arrayList.isEmpty()) {
            throw new FileNotFoundException("No records found");
        }
        // Records keep their order from the file; the OSLog is serialized to bytes and wrapped in
        // a BytesValue.
        return BytesValue.newBuilder().setValue(OSLog.newBuilder().addAllRecords(arrayList).build().toByteString()).build();
    }
}
