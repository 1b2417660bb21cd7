/*
 * Builds TLS sockets for the Apache HTTP client from its own SSLContext instead of the parent's.
 * The public constructor trusts whatever the given KeyStore trusts. One private constructor pins a
 * single server certificate through PinnedCertTrustManager, which reads the certificate field
 * during each handshake. Another private constructor loads client keys from the same KeyStore
 * using the given password. Both createSocket overrides take sockets from sslContext, and the
 * layered one also runs the inherited hostname verifier.
 */
package com.s1.lib.internal;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CertificateSSLSocketFactory extends SSLSocketFactory {
    final static String TAG = CertificateSSLSocketFactory.class.getSimpleName();
    /**
     * The field initializer runs before each constructor body, so every constructor can call init
     * on this context; getInstance throws NoSuchAlgorithmException, which is why each constructor
     * declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");//定义证书工厂上下文

    Certificate certificate;
    public CertificateSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);

        // Null key managers mean no client certificate is offered; a null SecureRandom takes the
        // default.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    // 创建证书工厂时设置server端提供的证书，重写checkServerTrusted方法
    private CertificateSSLSocketFactory(KeyStore truststore, Certificate certificate) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // PinnedCertTrustManager keeps a reference to this factory and reads certificate at
        // handshake time, not when it is built.
        this.certificate = certificate;

        TrustManager tm = new PinnedCertTrustManager(this);

        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    char[] password;
    private CertificateSSLSocketFactory(KeyStore truststore, char[] password) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException{
        super(truststore);
        this.password = password;
        TrustManager tm = new TrustAllManager(this);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");

        KeyStore keystore = truststore;
        // The same KeyStore serves as the key source, so password must unlock its private keys or
        // init throws UnrecoverableKeyException.
        kmf.init(keystore,password);

        // Passing null trust managers leaves server checks to the installed providers' default
        // trust managers.
        sslContext.init(kmf.getKeyManagers(), null, null);
    }


    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException on a host mismatch, so a socket for the wrong host is never
        // returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // This unconnected socket gets no hostname check here.
        return sslContext.getSocketFactory().createSocket();
    }


}
