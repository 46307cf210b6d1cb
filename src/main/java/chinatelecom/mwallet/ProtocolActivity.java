package chinatelecom.mwallet;

import android.app.Activity;
import android.os.Bundle;

/**
 * 用户协议页面，由注册页的协议链接打开，只显示协议文本。
 */
public class ProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.protocol_title);
		setContentView(R.layout.activity_protocol);
	}
}
