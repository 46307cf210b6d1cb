/*
 * Sends request objects to one fixed URL through the inherited HTTPS POST and turns the response
 * stream into result objects. Each method turns the request into XML with a mapper, prefixes it
 * with ClientReq= as a form field, posts it and passes the response stream to the same mapper
 * family to parse. The methods differ in which mapper they use and in how they report failure:
 * sendRequest returns null, while the other two return a boxed Integer code of 0, 1 or 2 in place
 * of the result.
 */
package chinatelecom.mwallet.http;

import chinatelecom.mwallet.util.XmlMapper;
import chinatelecom.mwallet.util.XmlTypedMapper;
import chinatelecom.mwallet.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.List;

/**
 * 完成服务端通信
 */
public class RequestClient extends HttpsTransport {
	/**
	 * The target of every post; it is set once in the constructor.
	 */
	private String url;

	public RequestClient(String url) {
		this.url = url;
	}

	/**
	 * 
	 * 使用XmlMapper发送请求并解析结果
	 * 
	 * @param <Result>
	 * @param <Req>
	 * @param requestObj
	 * @param resultClass
	 * @param jsonKey
	 * @return 解析结果，出错时为null
	 */
	@SuppressWarnings("unchecked")
	public <Result, Req, Inside> Result sendRequest(Req requestObj, Class<Result> resultClass, Class<Inside> jsonKey) {

		// Any exception lands in the catch and gives null, including a null parse result whose
		// toString call throws. Callers therefore cannot tell a network failure from a parse
		// failure.
		try {

			String reqXml = "ClientReq=" + XmlMapper.toXml(requestObj);
			LogUtil.logWarn("request--->" + reqXml);
			InputStream input = post(url, reqXml);
			Result parseObj = (Result) XmlMapper.parseXml(resultClass, jsonKey, input);
			LogUtil.logDebug("response--->" + parseObj.toString());
			return parseObj;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 
	 * 使用XmlTypedMapper进行请求
	 * 
	 * @param requestObj
	 * @param resultClass
	 * @param jsonKey
	 *            结果中包含的数据类型
	 * @return 解析结果；出错时FileNotFoundException为0，ConnectException为1，其它为2
	 */
	public <Result, Req> Object sendRequestForList(Req requestObj, Class<Result> resultClass, List<Class<?>> jsonKey) {
		Object parseObj;
		try {

			String reqXml = "ClientReq=" + XmlTypedMapper.toXml(requestObj);
			LogUtil.logWarn("request--->" + reqXml);
			InputStream input = post(url, reqXml);
			// jsonKey lists the data types the result may contain, and parseXmlTyped uses them to
			// build the nested objects.
			parseObj = XmlTypedMapper.parseXmlTyped(resultClass, jsonKey, input);

			LogUtil.logWarn("response--->" + parseObj.toString());
			return parseObj;
		} catch (Exception e) {
			e.printStackTrace();
			// The class must match exactly, so a subclass of either exception falls through to
			// code 2. HttpURLConnection.getInputStream throws FileNotFoundException for a 404
			// response.
			if (e.getClass().equals(FileNotFoundException.class)) {
				// The code is autoboxed to Integer, so a caller tells a failure from a result with
				// instanceof Integer.
				return 0;
			} else if (e.getClass().equals(ConnectException.class)) {
				return 1;
			} else {
				return 2;
			}
		}

	}

	/**
	 * 使用XmlTypedMapper发送请求并解析结果
	 * 
	 * @param <Result>
	 * @param <Req>
	 * @param requestObj
	 * @param resultClass
	 * @param jsonKey
	 * @return 解析结果；出错时FileNotFoundException为0，ConnectException为1，其它为2
	 */

	public <Result, Req, Inside> Object sendRequestSafe(Req requestObj, Class<Result> resultClass,
			Class<Inside> jsonKey) {
		Object parseObj;
		try {

			String reqXml = "ClientReq=" + XmlTypedMapper.toXml(requestObj);
			LogUtil.logWarn("request--->" + reqXml);
			InputStream input = post(url, reqXml);
			parseObj = XmlTypedMapper.parseXml(resultClass, jsonKey, input);

			LogUtil.logWarn("response--->" + parseObj.toString());
			return parseObj;
		} catch (Exception e) {
			e.printStackTrace();
			// Same exact-class mapping as sendRequestForList: 0 for FileNotFoundException, 1 for
			// ConnectException, 2 for anything else.
			if (e.getClass().equals(FileNotFoundException.class)) {
				return 0;
			} else if (e.getClass().equals(ConnectException.class)) {
				return 1;
			} else {
				return 2;
			}
		}

	}

}
