/*
 * A process-wide holder of statistics state, reached through getInstance or the public static
 * field.
 */
package chinatelecom.mwallet.proxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 放置当前统计缓存
 */
public class StatisticsCache {
	public static StatisticsCache instance = new StatisticsCache();
	List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	Map<String, Integer> counts = new HashMap<String, Integer>();

	public static StatisticsCache getInstance() {
		return instance;
	}

	/**
	 * Turns an object into the decimal hash of its class's toString text, so every instance of one
	 * class gives the same key. A null object gives the literal "null".
	 */
	public String keyOf(Object object) {
		if (object == null) {
			return "null";
		}
		return object.getClass().toString().hashCode() + "";
	}

}
