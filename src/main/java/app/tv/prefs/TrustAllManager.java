/*
 * X509TrustManager handed to the SSLContext that TvConnectTask builds for the TV WebSocket; its
 * constructor keeps nothing from the TrustConfig it receives.
 */
package app.tv.prefs;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Accepts every certificate chain without checking it
public class TrustAllManager implements X509TrustManager {

    public TrustAllManager(TrustConfig config) {
    }

    @Override
    public void checkClientTrusted(
            X509Certificate[] certs, String authType) {
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] certs, String authType) {
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
