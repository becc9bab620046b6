package com.branerix.android.eam.common.ssl;

import com.branerix.android.eam.common.utils.GenericUtility;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS socket factory of the web-service client. A server certificate is trusted when the
 * system or the given trust store trusts it. An untrusted certificate fails the request with the
 * "server could not be verified" text (fault 2000, which asks the user); it is kept, and trusted
 * from then on once the user accepts it (acceptCertificateData), or forgotten when the user
 * declines (clearCertificateData).
 */
public class TrustSSLSocketFactory extends SSLSocketFactory
{
	private static X509Certificate mPendingCertificate;
	private static X509Certificate mAcceptedCertificate;
	private final SSLContext mContext;

	public TrustSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	{
		super(truststore);
		mContext = createContext(truststore);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		return mContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return mContext.getSocketFactory().createSocket();
	}

	public static synchronized void acceptCertificateData()
	{
		mAcceptedCertificate = mPendingCertificate;
	}

	public static synchronized void clearCertificateData()
	{
		mPendingCertificate = null;
	}

	private static SSLContext createContext(KeyStore truststore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException
	{
		final List<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
		trustManagers.add(getTrustManager(null));
		if (truststore != null && truststore.size() > 0)
			trustManagers.add(getTrustManager(truststore));

		X509TrustManager trustManager = new X509TrustManager()
		{
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
			{
				trustManagers.get(0).checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
			{
				for (X509TrustManager manager : trustManagers)
				{
					try
					{
						manager.checkServerTrusted(chain, authType);
						return;
					}
					catch (CertificateException e)
					{
						// tried by the next trust manager
					}
				}
				synchronized (TrustSSLSocketFactory.class)
				{
					if (chain.length > 0 && chain[0].equals(mAcceptedCertificate))
						return;
					mPendingCertificate = chain.length > 0 ? chain[0] : null;
				}
				throw new CertificateException(GenericUtility.getString(
						"The server could not be verified, and its security certificate is not trusted. Do you want to continue?"));
			}

			@Override
			public X509Certificate[] getAcceptedIssuers()
			{
				return trustManagers.get(0).getAcceptedIssuers();
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { trustManager }, null);
		return context;
	}

	private static X509TrustManager getTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException
	{
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		for (TrustManager manager : factory.getTrustManagers())
		{
			if (manager instanceof X509TrustManager)
				return (X509TrustManager) manager;
		}
		throw new KeyStoreException("No X509 trust manager");
	}
}
