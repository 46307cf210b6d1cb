package chinatelecom.mwallet.util;

import android.util.Xml;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报文与对象的转换, 由 ResponseType/ResponseField 注解驱动.
 * <p>
 * Request: the root element is the class's ResponseType (attributes from its aliases as name/value
 * pairs, e.g. tsm version="01"); every annotated getter gives an element named by its key, null
 * values are left out. A list getter gives one element with attributes from its aliases (business
 * type="NN"); an item whose class has a ResponseType is wrapped in an element of that name
 * (carrier, te), any other item writes its fields inline.
 * <p>
 * Reply: every element whose name is the key or an alias of an annotated setter fills that setter.
 * A String setter takes the element's attribute named by an alias if there is one (business
 * type="NN"), else its text. A List setter takes the child elements named by the ResponseType of
 * the item class (given by the caller or by the setter's generic type), each filled the same way.
 * Other elements are looked into; unknown names are skipped.
 */
public class XmlMapper {

	/** 解析时的元素 */
	static class Node {
		String name;
		Map<String, String> attrs = new HashMap<String, String>();
		StringBuilder text = new StringBuilder();
		List<Node> children = new ArrayList<Node>();
	}

	public static String toXml(Object obj) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		ResponseType type = obj.getClass().getAnnotation(ResponseType.class);
		String root = type != null && type.value().length() > 0 ? type.value() : "tsm";
		serializer.startTag("", root);
		if (type != null) {
			writeAttributes(serializer, type.aliases());
		}
		writeFields(serializer, obj);
		serializer.endTag("", root);
		serializer.endDocument();
		return writer.toString();
	}

	public static Object parseXml(Class<?> resultClass, Class<?> itemClass, InputStream input) throws Exception {
		return parse(resultClass, Collections.<Class<?>> singletonList(itemClass), input);
	}

	static Object parse(Class<?> resultClass, List<Class<?>> itemClasses, InputStream input) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		Node root = null;
		List<Node> stack = new ArrayList<Node>();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				Node node = new Node();
				node.name = parser.getName();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					node.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				if (stack.isEmpty()) {
					root = node;
				} else {
					stack.get(stack.size() - 1).children.add(node);
				}
				stack.add(node);
			} else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
				stack.get(stack.size() - 1).text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				stack.remove(stack.size() - 1);
			}
		}
		if (root == null) {
			throw new IllegalArgumentException("empty reply");
		}
		Object result = resultClass.newInstance();
		fill(result, root, itemClasses);
		return result;
	}

	private static void writeAttributes(XmlSerializer serializer, String[] aliases) throws Exception {
		for (int i = 0; i + 1 < aliases.length; i += 2) {
			serializer.attribute("", aliases[i], aliases[i + 1]);
		}
	}

	/** 写出对象的注解getter; 先写普通字段, 后写列表 */
	private static void writeFields(XmlSerializer serializer, Object obj) throws Exception {
		List<Method> lists = new ArrayList<Method>();
		for (Method getter : annotated(obj.getClass(), true)) {
			if (List.class.isAssignableFrom(getter.getReturnType())) {
				lists.add(getter);
				continue;
			}
			String key = findField(getter).key();
			Object value = getter.invoke(obj);
			if (key.length() > 0 && value != null) {
				serializer.startTag("", key);
				serializer.text(String.valueOf(value));
				serializer.endTag("", key);
			}
		}
		for (Method getter : lists) {
			ResponseField field = findField(getter);
			List<?> items = (List<?>) getter.invoke(obj);
			if (items == null || field.key().length() == 0) {
				continue;
			}
			serializer.startTag("", field.key());
			writeAttributes(serializer, field.aliases());
			for (Object item : items) {
				if (item == null) {
					continue;
				}
				ResponseType wrapper = item.getClass().getAnnotation(ResponseType.class);
				if (wrapper != null && wrapper.value().length() > 0) {
					serializer.startTag("", wrapper.value());
					writeAttributes(serializer, wrapper.aliases());
					writeFields(serializer, item);
					serializer.endTag("", wrapper.value());
				} else {
					writeFields(serializer, item);
				}
			}
			serializer.endTag("", field.key());
		}
	}

	/** 填充对象: 名称匹配的元素交给setter, 其余元素继续向下查找 */
	private static void fill(Object bean, Node node, List<Class<?>> itemClasses) throws Exception {
		Map<String, List<Method>> setters = setters(bean.getClass());
		for (Node child : node.children) {
			List<Method> matched = setters.get(child.name);
			boolean descend = true;
			if (matched != null) {
				for (Method setter : matched) {
					Class<?> param = setter.getParameterTypes()[0];
					if (List.class.isAssignableFrom(param)) {
						setter.invoke(bean, readList(setter, child, itemClasses));
						descend = false;
					} else {
						String value = null;
						for (String alias : findField(setter).aliases()) {
							if (child.attrs.containsKey(alias)) {
								value = child.attrs.get(alias);
							}
						}
						if (value == null && child.children.isEmpty()) {
							value = child.text.toString().trim();
						}
						if (value != null) {
							setter.invoke(bean, convert(value, param));
						}
					}
				}
			}
			if (descend) {
				fill(bean, child, itemClasses);
			}
		}
	}

	private static List<Object> readList(Method setter, Node listNode, List<Class<?>> itemClasses) throws Exception {
		Class<?> generic = null;
		Type type = setter.getGenericParameterTypes()[0];
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				generic = (Class<?>) arg;
			}
		}
		List<Class<?>> candidates = new ArrayList<Class<?>>();
		if (itemClasses != null) {
			candidates.addAll(itemClasses);
		}
		if (generic != null) {
			candidates.add(generic);
		}
		List<Object> list = new ArrayList<Object>();
		for (Node item : listNode.children) {
			Class<?> itemClass = null;
			for (Class<?> candidate : candidates) {
				ResponseType rt = candidate == null ? null : candidate.getAnnotation(ResponseType.class);
				if (rt != null && (rt.value().equals(item.name) || Arrays.asList(rt.aliases()).contains(item.name))
						&& (generic == null || generic.isAssignableFrom(candidate))) {
					itemClass = candidate;
					break;
				}
			}
			if (itemClass == null) {
				continue;
			}
			Object value = itemClass.newInstance();
			fill(value, item, itemClasses);
			list.add(value);
		}
		return list;
	}

	private static Object convert(String value, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		return value;
	}

	/** 键与别名到setter的映射 */
	private static Map<String, List<Method>> setters(Class<?> clazz) {
		Map<String, List<Method>> map = new HashMap<String, List<Method>>();
		for (Method setter : annotated(clazz, false)) {
			ResponseField field = findField(setter);
			List<String> names = new ArrayList<String>(Arrays.asList(field.aliases()));
			names.add(0, field.key());
			for (String name : names) {
				if (name.length() == 0) {
					continue;
				}
				List<Method> list = map.get(name);
				if (list == null) {
					list = new ArrayList<Method>();
					map.put(name, list);
				}
				list.add(setter);
			}
		}
		return map;
	}

	/**
	 * 带注解的公有getter(无参数)或setter(一个参数), 父类在前, 同类中按方法名排序
	 */
	private static List<Method> annotated(Class<?> clazz, boolean getters) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		Map<String, Method> methods = new LinkedHashMap<String, Method>();
		for (Class<?> c : chain) {
			Method[] declared = c.getDeclaredMethods();
			Arrays.sort(declared, (a, b) -> a.getName().compareTo(b.getName()));
			for (Method m : declared) {
				methods.put(m.getName() + Arrays.toString(m.getParameterTypes()), m);
			}
		}
		List<Method> result = new ArrayList<Method>();
		for (Method m : methods.values()) {
			int params = m.getParameterTypes().length;
			if (java.lang.reflect.Modifier.isPublic(m.getModifiers()) && params == (getters ? 0 : 1)
					&& (getters ? m.getReturnType() != void.class : true) && findField(m) != null) {
				result.add(m);
			}
		}
		return result;
	}

	/** 方法或其被覆盖的父类方法上的ResponseField */
	private static ResponseField findField(Method method) {
		for (Class<?> c = method.getDeclaringClass(); c != null; c = c.getSuperclass()) {
			try {
				ResponseField field = c.getDeclaredMethod(method.getName(), method.getParameterTypes())
						.getAnnotation(ResponseField.class);
				if (field != null) {
					return field;
				}
			} catch (NoSuchMethodException e) {
				// not declared here
			}
		}
		return null;
	}
}
