/*
 * Implements X509TrustManager by finding the platform's default X509 trust manager once, in the
 * constructor, and passing every client check, server check and accepted-issuers query straight to
 * it. TrustAllSslSocketFactory builds one instance and installs it as the only trust manager of
 * its SSLContext, so sockets from that factory are checked against the default trust store.
 */
package com.lenovo.lsf.lenovoid.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager
        implements X509TrustManager
{
    final TrustAllSslSocketFactory factory;

    // Certificate checks are handed to the platform's default trust manager
    private final X509TrustManager defaultTrustManager;

    /**
     * Initialising the TrustManagerFactory with a null KeyStore selects the platform's default
     * trust store. The first X509TrustManager found is used.
     */
    TrustAllManager(TrustAllSslSocketFactory factory)
            throws NoSuchAlgorithmException, KeyStoreException
    {
        this.factory = factory;
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        // The constructor fails with KeyStoreException instead of leaving the delegate null and
        // failing later on every check.
        if (found == null) {
            throw new KeyStoreException("No default X509TrustManager available");
        }
        this.defaultTrustManager = found;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        this.defaultTrustManager.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        // A chain the default manager rejects throws CertificateException, which fails the TLS
        // handshake.
        this.defaultTrustManager.checkServerTrusted(chain, authType);
    }

    public final X509Certificate[] getAcceptedIssuers()
    {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
