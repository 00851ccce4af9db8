/*
 * Sends the event text held by MonitoringDatabase as UDP datagrams to a fixed host and port, in
 * chunks of a little over 1024 characters. upload sets a busy flag and sends each chunk in turn on
 * the calling thread; every send, good or failed, reports to finishUpload, which clears the flag
 * after the last chunk and replays one request that arrived meanwhile.
 */
package com.eldatec.libs.monitoring;

import com.eldatec.libs.core.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitoringUploader {
    private final String HOST = "beacon.example";
    private static final int PORT = 30666;

    private MonitoringDatabase mDatabase;
    private boolean mIsUploading;
    private InetAddress mIpAddress;
    private DatagramSocket mClientSocket;
    private int mTotalUploads;
    private int mResponsesCount;
    private int mPendingUploadRequests;

    public MonitoringUploader(MonitoringDatabase database, boolean sendStagEvents) {
        mIsUploading = false;
        mDatabase = database;
    }

    /**
     * Releases the pass only when the finished count reaches the total; with three chunks, the
     * first two calls return early and the third clears the flag. When upload finds nothing to
     * send, the counters left by the last pass, or the initial zeros, already meet the total, so
     * the single call releases at once.
     */
    private void finishUpload() {
        mResponsesCount++;
        if (mResponsesCount < mTotalUploads) {
            return;
        }
        synchronized (this) {
            mIsUploading = false;
            if (mPendingUploadRequests > 0) {
                mPendingUploadRequests--;
                upload();
            }
        }

    }

    private boolean isUploading() {
        return mIsUploading;
    }

    private void sendData(String query, int index) {
        try {
            Logger.log(this, "Trying to send = %s", query);
            final byte[] data = query.getBytes();
            if (mIpAddress == null) {
                mIpAddress = InetAddress.getByName(HOST);
            }
            final DatagramPacket sendPacket = new DatagramPacket(data, data.length, mIpAddress, PORT);

            if (mClientSocket == null) {
                mClientSocket = new DatagramSocket();
            }
            mClientSocket.send(sendPacket);
            Logger.log(this, "Successfully uploaded events");
            // Runs after each datagram that was handed to the socket without an exception.
            mDatabase.deleteUploadedData();
        } catch (Exception error) {
            Logger.log(this, "Failed to upload to (%s): %s", HOST, error.getMessage() != null ? error.getMessage() : "");
        } finally {
            // In finally so a failed chunk still counts and the pass can end.
            finishUpload();
        }
    }

    public void upload() {
        if (isUploading()) {
            // Counted rather than dropped; finishUpload later replays these requests one at a
            // time.
            mPendingUploadRequests++;
            Logger.log(this, "Upload already in progress. Aborting.");
            return;
        }

        synchronized (this) {
            mIsUploading = true;
        }

        final String uploadBlob = mDatabase.getUploadBlobString();

        if (uploadBlob.length() == 0) {
            Logger.log(this, "Abandoning upload. There are no new events.");
            finishUpload();
            return;
        }

        final List<String> blobsToUpload = Arrays.asList(uploadBlob.split("\n"));
        final ArrayList<String> blobsChunks = new ArrayList<String>();
        // Split string into small chunks to avoid overflowing the maximum udp payload size
        StringBuilder chunk = new StringBuilder();
        // Lines are added whole and a chunk is closed once it passes 1024 characters, so it can
        // exceed 1024 by up to one line: with 300-character lines, four lines plus newlines make a
        // 1204-character chunk.
        for (String blob : blobsToUpload) {
            chunk.append(blob + "\n");
            if (chunk.length() > 1024) {
                blobsChunks.add(chunk.toString());
                chunk.setLength(0);
            }
        }
        blobsChunks.add(chunk.toString());

        int id = 0;
        // Set before the first send because each sendData calls finishUpload before returning.
        mTotalUploads = blobsChunks.size();
        mResponsesCount = 0;
        for (String blobToUpload : blobsChunks) {
            sendData(blobToUpload, id);
            id++;
        }

    }
}
