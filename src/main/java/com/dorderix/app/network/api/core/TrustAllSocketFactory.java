/*
 * Supplies the SSL socket factory handed to RequestDispatcher's HurlStack. The static
 * getTrustAllSocketFactory sets up an SSLContext, then returns Android's default
 * SSLCertificateSocketFactory with a 10000 ms handshake timeout and an SSLSessionCache built on
 * DordeRix.getInstance(); any exception is logged and yields null. If the class itself is
 * constructed, both createSocket overrides go through the sslContext field that its constructor
 * fills in.
 */
package com.dorderix.app.network.api.core;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.utils.LogTags;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllSocketFactory extends SSLCertificateSocketFactory {

	private static final String logTag = LogTags.getTag(TrustAllSocketFactory.class);

	/**
	 * Package-visible and set only by the constructor; it stays null if SSLContext.getDefault()
	 * throws.
	 */
	SSLContext sslContext;

	public static SSLSocketFactory getTrustAllSocketFactory() {
		SSLSocketFactory mSSLSocketFactory;
		try {
			X509TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				}
				public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				}
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
			// the returned factory is the platform default one, not built from the context above
			mSSLSocketFactory = SSLCertificateSocketFactory.getDefault(10000,
				new SSLSessionCache(DordeRix.getInstance()));
		} catch (Exception e) {
			// Every Exception from context setup or factory creation lands here, so callers must
			// cope with a null factory.
			mSSLSocketFactory = null;
			Logger.error(logTag, "Error during the getSocketFactory");
			ThrowableExtension.printStackTrace(e);
		}
		return mSSLSocketFactory;
	}
	@Override
	public Socket createSocket(Socket s, String host, int port,
		boolean autoClose) throws IOException {
		// Layers a TLS socket over the already connected socket s for host and port, closing s
		// with it when autoClose is true, using sslContext's factory rather than the parent's.
		return sslContext.getSocketFactory().createSocket(s, host, port,
			autoClose);
	}
	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	protected TrustAllSocketFactory() {
		// Passes a handshake timeout of 0 to the parent constructor.
		super(0);
		// The sockets come from the platform's default context, which verifies the server's
		// certificate.
		try {
			sslContext = SSLContext.getDefault();
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

}
