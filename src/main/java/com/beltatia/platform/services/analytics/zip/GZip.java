/*
 * Compresses a byte array into gzip format entirely in memory, returning the compressed bytes, or
 * null after logging when writing fails; the gzip stream is closed in every path by the finally
 * block.
 */
package com.beltatia.platform.services.analytics.zip;

import com.eldatec.libs.core.Logger;
import com.beltatia.platform.services.analytics.topaz.DataPointHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class GZip implements Zip{

    @Override
    public byte[] zip(byte[] byteArray) {

        GZIPOutputStream gzip = null;

        try {
            // Sized to the input length as a starting capacity; the buffer grows if the compressed
            // output is larger.
            ByteArrayOutputStream os = new ByteArrayOutputStream(byteArray.length);
            gzip = new GZIPOutputStream(os);

            gzip.write(byteArray);
            // Writes the gzip trailer, so toByteArray below returns a complete stream.
            gzip.finish();

            // The extra flush runs only on API levels below 19.
            if (DataPointHelper.getApiLevel() < ANDROID_VERSION_KITKAT) {
                gzip.flush();
            }

            return os.toByteArray();
        } catch (UnsupportedEncodingException e) {
            Logger.warn(GZip.class, "GZIP failed: UnsupportedEncodingException when compressing", e);
        } catch (IOException e) {
            Logger.warn(GZip.class, "GZIP failed: IOException when compressing", e);
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    Logger.warn(GZip.class, "GZIP failed: IOException when closing compression stream", e);
                }
            }
        }

        // Reached only after a caught IOException, so callers must handle null.
        return null;
    }

    private static final int ANDROID_VERSION_KITKAT = 19;

}
