// Stand-in for the Baidu update SDK (com.baidu.kirin.StatUpdateAgent). There is no update server:
// checkUpdate compares the installed versionCode with publishedVersionCode (what it has been told
// is published; unknown = -1 gives ERROR_CHECK_VERSION) and answers the listener at once.
package com.baidu.kirin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.kirin.objects.KirinCheckState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatUpdateAgent {
	public static int publishedVersionCode = -1;
	public static boolean testMode;
	/** Each choice posted, in order. */
	public static final List<Integer> choices = new ArrayList<Integer>();

	public static void setTestMode() {
		testMode = true;
	}

	public static void checkUpdate(Context context, boolean silent, CheckUpdateListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		int installed;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			installed = pi.versionCode;
		} catch (Exception e) {
			installed = -1;
		}
		if (installed < 0 || publishedVersionCode < 0) {
			listener.checkUpdateResponse(KirinCheckState.ERROR_CHECK_VERSION, info);
			return;
		}
		info.put("installed", String.valueOf(installed));
		info.put("version", String.valueOf(publishedVersionCode));
		listener.checkUpdateResponse(publishedVersionCode > installed
				? KirinCheckState.NEWER_VERSION_FOUND : KirinCheckState.ALREADY_UP_TO_DATE, info);
	}

	public static void postUserChoice(Context context, int choice, PostChoiceListener listener) {
		choices.add(choice);
		JSONObject res = new JSONObject();
		try {
			res.put("choice", choice);
		} catch (JSONException e) {
		}
		listener.PostUpdateChoiceResponse(res);
	}
}
