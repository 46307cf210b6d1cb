// Stand-in for the Baidu update SDK (com.baidu.kirin.PostChoiceListener).
package com.baidu.kirin;

import org.json.JSONObject;

public interface PostChoiceListener {
	void PostUpdateChoiceResponse(JSONObject response);
}
