package com.s1.lib.internal;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Both check methods return normally for any chain, null or empty included, so no certificate is
 * rejected.
 */
final class TrustAllManager implements  X509TrustManager {
    final CertificateSSLSocketFactory factory;
    TrustAllManager(CertificateSSLSocketFactory certificatesslsocketfactory) {
        factory = certificatesslsocketfactory;
    }
    @Override
    public final void checkClientTrusted(X509Certificate ac[], String s) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate ac[], String s) {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
