/*
 * Checks X.509 certificate chains by passing each check to the platform's default trust manager.
 * Each instance looks that manager up once, when it is built. If the lookup fails or finds no
 * X.509 manager, the delegate stays null. Both check methods then throw CertificateException, so
 * every chain is rejected, and getAcceptedIssuers returns an empty array.
 */
package chinatelecom.mwallet.connection;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustManager implements X509TrustManager {

	// 委托系统默认的信任管理器校验证书
	private final X509TrustManager defaultManager = findDefaultManager();

	/**
	 * Returns the first X509TrustManager the factory offers. A GeneralSecurityException is printed
	 * and turned into a null result.
	 */
	private static X509TrustManager findDefaultManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory build its managers from the system's default trust
			// store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Turns a missing delegate into a CertificateException, so a check fails as a rejected
	 * certificate instead of a NullPointerException.
	 */
	private X509TrustManager requireDefaultManager() throws CertificateException {
		if (defaultManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		return defaultManager;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		requireDefaultManager().checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		requireDefaultManager().checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return defaultManager != null ? defaultManager.getAcceptedIssuers() : new X509Certificate[0];
	}

}
