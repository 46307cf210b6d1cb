package chinatelecom.mwallet.connection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PlatformHostnameVerifier implements HostnameVerifier {

	// captured at class load so that installing this verifier as the default does not recurse
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// defer to the platform's standard hostname check
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
