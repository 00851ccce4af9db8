/*
 * Opens URL connections only for https URLs and can pin them to a process-wide list of public
 * keys. Keys go into a static list through addTrustedPublicKeysBase64, and the pinning trust
 * manager reads that list during each handshake, not when the socket factory is built, so keys
 * added before a connection connects still count for it.
 */
package com.eldatec.libs.secnet;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TFGSecureUrlConnection {
    /**
     * Shared by every pinned connection in the process; entries are only added, and contains makes
     * duplicates harmless.
     */
    private static List<String> customTrustedPublicKeysBase64 = new ArrayList<String>();

    public static void addTrustedPublicKeysBase64(String[] customTrustedPublicKeysBase64) {
        TFGSecureUrlConnection.customTrustedPublicKeysBase64.addAll(Arrays.asList(customTrustedPublicKeysBase64));
    }

    /**
     * Convenience overloads: the String forms throw MalformedURLException for unparsable text, and
     * those without the flag do not pin.
     */
    public static URLConnection getSecureURLConnection(Context context, String url) throws IOException {
        return getSecureURLConnection(context, new URL(url), false);
    }

    public static URLConnection getSecureURLConnection(Context context, String url, boolean customTrustedPublicKeys) throws IOException {
        return getSecureURLConnection(context, new URL(url), customTrustedPublicKeys);
    }

    public static URLConnection getSecureURLConnection(Context context, URL url) throws IOException {
        return getSecureURLConnection(context, url, false);
    }

    /**
     * Only the scheme is checked, ignoring case. Any other scheme throws MalformedURLException,
     * which callers receive as an IOException. With customTrustedPublicKeys, the server's chain
     * must also pass the system's checks and hold a certificate whose public key (X.509 encoded,
     * Base64) was added with addTrustedPublicKeysBase64.
     */
    public static URLConnection getSecureURLConnection(Context context, URL url, boolean customTrustedPublicKeys) throws IOException {
        if (url.getProtocol().equalsIgnoreCase("https")) {
            URLConnection connection = url.openConnection();
            if (customTrustedPublicKeys) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(pinnedSocketFactory());
            }
            return connection;
        } else {
            throw new MalformedURLException("You must provide a https URL");
        }
    }

    /**
     * Builds a new TLS context on each call whose only trust manager wraps the platform's default
     * X.509 one.
     */
    private static SSLSocketFactory pinnedSocketFactory() throws IOException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed trust anchors.
            factory.init((KeyStore) null);
            final X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
            X509TrustManager pinned = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // The system check runs first, so a chain holding a pinned key but failing
                    // normal validation is still rejected.
                    system.checkServerTrusted(chain, authType);
                    // Any certificate in the chain may match, leaf, intermediate or root; pinning
                    // an intermediate's key accepts every server certificate issued under it.
                    for (X509Certificate certificate : chain) {
                        // getEncoded gives the X.509 SubjectPublicKeyInfo bytes and NO_WRAP gives
                        // one line, so added strings must match exactly, with no line breaks.
                        String key = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
                        if (customTrustedPublicKeysBase64.contains(key)) {
                            return;
                        }
                    }
                    // Reached also when no keys were added, so pinning with an empty list rejects
                    // every server.
                    throw new CertificateException("No trusted public key in the server's certificate chain");
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{pinned}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Wrapped so callers deal only with IOException.
            throw new IOException(e);
        }
    }
}
