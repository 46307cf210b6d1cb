// Stand-in for the analytics agent SDK (com.analytics.agent.core.StatsAgent): only the members the
// app calls. Records are kept in memory: prepare opens a batch, flush moves it to `flushed`.
package com.analytics.agent.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatsAgent {
	public static boolean inSession;
	public static String appKey;
	/** Records since the last prepare/flush, e.g. "timing:28:0:2". */
	public static final List<String> pending = new ArrayList<String>();
	/** Records handed on by flush, and "event:" records from onEvent. */
	public static final List<String> flushed = new ArrayList<String>();

	public static synchronized void startSession() {
		inSession = true;
	}

	public static synchronized void endSession() {
		inSession = false;
	}

	public static synchronized void prepare(Context con) {
		pending.clear();
	}

	public static synchronized void recordEvent(Context con, short eventId, int record) {
		pending.add("event:" + eventId + ":" + record);
	}

	public static synchronized void recordTiming(Context con, short eventId, int record, int result) {
		pending.add("timing:" + eventId + ":" + record + ":" + result);
	}

	public static synchronized void recordValues(Context con, short eventId, int record, int result, int timeEscape) {
		pending.add("values:" + eventId + ":" + record + ":" + result + ":" + timeEscape);
	}

	public static synchronized void setAppKey(String key) {
		appKey = key;
	}

	public static synchronized void onEvent(String name, String attr, String value) {
		flushed.add("event:" + name + ":" + attr + ":" + value);
	}

	public static synchronized void flush(Context con) {
		flushed.addAll(pending);
		pending.clear();
	}
}
