// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat.StatService): only the members
// the app calls. Events and page visits are kept in memory instead of being sent.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
	/** "eventId/label/count" per onEvent call, in order. */
	public static final List<String> events = new ArrayList<String>();
	/** "resume:Class" / "pause:Class" per page call, in order. */
	public static final List<String> pages = new ArrayList<String>();
	public static boolean debugOn;

	public static synchronized void onEvent(Context context, String eventId, String label, int count) {
		events.add(eventId + "/" + label + "/" + count);
	}

	public static synchronized void onResume(Context context) {
		pages.add("resume:" + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		pages.add("pause:" + context.getClass().getName());
	}

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}
}
