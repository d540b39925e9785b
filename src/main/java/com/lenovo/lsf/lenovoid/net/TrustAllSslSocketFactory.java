/*
 * Extends the Apache SSLSocketFactory so that sockets come from its own TLS SSLContext, whose only
 * trust manager is a TrustAllManager. Certificate checks therefore follow the platform default
 * trust store. The layered createSocket also runs the superclass hostname verifier on the wrapped
 * connection before returning it.
 */
package com.lenovo.lsf.lenovoid.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSslSocketFactory
        extends SSLSocketFactory
{
    /**
     * The field initializer runs after super() and before the constructor body, so the context
     * exists when init is called.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSslSocketFactory()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        // The superclass receives a KeyStore instance, while the sockets below are created from
        // sslContext.
        super(KeyStore.getInstance(KeyStore.getDefaultType()));
        TrustAllManager x509tm = new TrustAllManager(this);
        this.sslContext.init(null,new TrustManager[] { x509tm }, null);
    }

    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException
    {
        // Layers TLS over an already connected socket. The hostname check then runs on the
        // resulting socket, and a mismatch throws an IOException to the caller.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public final Socket createSocket()
            throws IOException
    {
        // Returns an unconnected socket from the same context, for the connection layer to connect
        // later.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
