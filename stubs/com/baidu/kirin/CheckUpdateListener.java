// Stand-in for the Baidu update SDK (com.baidu.kirin.CheckUpdateListener).
package com.baidu.kirin;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public interface CheckUpdateListener {
	void checkUpdateResponse(KirinCheckState state, HashMap<String, String> info);
}
