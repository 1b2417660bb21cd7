/*
 * Trust manager that accepts a server only when the leaf certificate of its chain matches the
 * certificate held by the owning CertificateSSLSocketFactory. Three checks run in order:
 * whole-certificate equality, then public key, then subject DN. The first mismatch throws
 * CertificateException and ends the handshake. The chain's issuers and the system trust anchors
 * are not consulted.
 */
package com.s1.lib.internal;

import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class PinnedCertTrustManager implements X509TrustManager {

    final CertificateSSLSocketFactory factory;

    PinnedCertTrustManager(CertificateSSLSocketFactory factory) {
        this.factory = factory;
    }

    /**
     * The empty body accepts any client chain without inspection.
     */
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // An empty chain leaves nothing to compare, so it is refused before chain[0] is read.
        if (chain == null || chain.length == 0) {
            Log.e(CertificateSSLSocketFactory.TAG, "X509Certificate chain is empty");
            throw new CertificateException("Server certificate chain is empty");
        }
        if(chain != null && chain.length>0){
            X509Certificate serverCert = chain[0];
            Log.e(CertificateSSLSocketFactory.TAG, "X509Certificate init");
            // Certificate equality compares the encoded bytes, so any difference in the leaf fails
            // here, and a null pinned certificate fails too.
            if (!serverCert.equals(factory.certificate)) {
                Log.e(CertificateSSLSocketFactory.TAG, "X509Certificate is different");
                throw new CertificateException(
                        "Parent certificate of server was different than expected signing certificate");
            }
            if (!serverCert.getPublicKey().equals(((X509Certificate) factory.certificate).getPublicKey())) {
                Log.e(CertificateSSLSocketFactory.TAG, "server and client is PublicKey different");
                throw new CertificateException(
                        "Parent PublicKey certificate of server was different than expected signing certificate");
            }
            if (!serverCert.getSubjectDN().equals(((X509Certificate) factory.certificate).getSubjectDN())) {
                Log.e(CertificateSSLSocketFactory.TAG, "server and client SubjectDN is different");
                throw new CertificateException(
                        "Parent SubjectDN certificate of server was different than expected signing certificate");
            }


        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
