/*
 * Trust manager that checks server chains with the platform's default X509 trust manager, built
 * from the system trust store on every check; client chains are accepted without checks.
 */
package com.s1.lib.internal;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements  X509TrustManager {
    final CertificateSSLSocketFactory factory;
    TrustAllManager(CertificateSSLSocketFactory certificatesslsocketfactory) {
        factory = certificatesslsocketfactory;
    }
    @Override
    public final void checkClientTrusted(X509Certificate ac[], String s) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate ac[], String s) throws CertificateException {
        // A rejected chain rethrows the default manager's CertificateException unchanged. Setup
        // failures are wrapped in a CertificateException so the throws clause holds.
        try {
            defaultTrustManager().checkServerTrusted(ac, s);
        } catch (CertificateException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * Initialising with a null KeyStore loads the system's default trust anchors. The first
     * X509TrustManager returned is used, and if there is none this throws. A new factory is built
     * on each call.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
