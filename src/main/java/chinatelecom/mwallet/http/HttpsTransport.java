package chinatelecom.mwallet.http;

import chinatelecom.mwallet.connection.DefaultTrustManager;
import chinatelecom.mwallet.connection.PlatformHostnameVerifier;
import chinatelecom.mwallet.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Base for HTTPS calls. openConnection2 casts to HttpsURLConnection, so an http URL fails with
 * ClassCastException.
 */
public abstract class HttpsTransport {
	/**
	 * 
	 * http get
	 * 
	 * @param postUrl
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	public InputStream get(String postUrl) throws IOException, KeyManagementException, NoSuchAlgorithmException {

		HttpsURLConnection conn = openConnection2(postUrl);
		conn.setDoOutput(false);

		conn.setRequestMethod("GET");
		return conn.getInputStream();
	}

	/**
	 * 
	 * http post
	 * 
	 * @param postUrl
	 * @param inputString
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	public InputStream post(String postUrl, String inputString) throws IOException, KeyManagementException,
			NoSuchAlgorithmException {
		// A null URL or a null or empty body throws an unchecked RuntimeException, not
		// IOException.
		if (inputString == null || postUrl == null || "".equals(inputString)) {
			LogUtil.logWarn("executeHttpsPost--->" + "RuntimeException null params");
			throw new RuntimeException("null params");
		}
		HttpsURLConnection conn = openConnection2(postUrl);
		conn.setRequestMethod("POST");
		OutputStream os = conn.getOutputStream();
		// getBytes uses the platform default charset.
		os.write(inputString.getBytes());
		os.flush();
		os.close();
		// getInputStream sends the request. A non-2xx status throws IOException
		// (FileNotFoundException for 404). The caller must close the stream.
		return conn.getInputStream();
	}

	/**
	 * 
	 * 通过http post获得返回值(字符串)
	 * 
	 * @param postUrl
	 * @param reString
	 * @param isGetString
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	public String postForString(String postUrl, String reString, boolean isGetString) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {

		// The method only proceeds when isGetString is true; false throws.
		if (!isGetString) {
			throw new RuntimeException("isGetString==true");
		}

		InputStream input = post(postUrl, reString);

		try {
			byte[] buf = new byte[1024];
			int temp = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((temp = input.read(buf)) != -1) {
				baos.write(buf, 0, temp);
			}
			// Decodes with the platform default charset.
			String parseObj = baos.toString();
			baos.close();
			return parseObj;
		} finally {
			input.close();
		}
	}

	/**
	 * 
	 * 设置 HttpsUrlConnection
	 * 
	 * @param postUrl
	 * @return HttpsURLConnection
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	public HttpsURLConnection openConnection2(String postUrl) throws IOException, KeyManagementException,
			NoSuchAlgorithmException {

		URL urlo = new URL(postUrl);
		HttpsURLConnection conn = (HttpsURLConnection) urlo.openConnection();
		// Certificates are checked against the platform trust store (for the JVM, the
		// javax.net.ssl.trustStore setting), host names by the platform verifier.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new DefaultTrustManager() }, null);
		conn.setSSLSocketFactory(context.getSocketFactory());
		conn.setHostnameVerifier(new PlatformHostnameVerifier());
		conn.setDoInput(true);
		// Output is enabled on every connection; get turns it off again.
		conn.setDoOutput(true);
		// The connect timeout is 180000 ms (3 minutes) and the read timeout is 1800000 ms (30
		// minutes).
		conn.setConnectTimeout(1000 * 60 * 3);
		conn.setReadTimeout(1000 * 60 * 30);
		return conn;
	}

}
