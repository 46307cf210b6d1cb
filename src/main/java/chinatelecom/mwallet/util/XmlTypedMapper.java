package chinatelecom.mwallet.util;

import java.io.InputStream;
import java.util.List;

/**
 * 报文转换, 回复中可含多种列表项类型. The rules are those of XmlMapper.
 */
public class XmlTypedMapper {

	public static String toXml(Object obj) throws Exception {
		return XmlMapper.toXml(obj);
	}

	public static Object parseXml(Class<?> resultClass, Class<?> itemClass, InputStream input) throws Exception {
		return XmlMapper.parseXml(resultClass, itemClass, input);
	}

	/**
	 * 每个列表项按元素名取 itemClasses 中 ResponseType 相同的类
	 */
	public static Object parseXmlTyped(Class<?> resultClass, List<Class<?>> itemClasses, InputStream input)
			throws Exception {
		return XmlMapper.parse(resultClass, itemClasses, input);
	}
}
