/*
 * Lists notices. onCreate sets up a custom title bar, opens the "message_mark" preferences, sets
 * the layout, and calls loadMessages. loadMessages shows a loading dialog and requests notice
 * details through CTWalletQueryManager with a MyMessageDataCallback. onDestroy sets the destroyed
 * flag, and pause and resume report to statistics.
 */
package chinatelecom.mwallet.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.NoticeInfo;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;

import com.baidu.mobstat.StatService;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MyMessageActivity extends Activity {
  ListView listView;
  List<NoticeInfo> messages;

  LoadingDialog loadingDialog;

  OneButtonDialog confirmDialog;

  Handler handler = new MyMessageHandler(this);
  /**
   * Set once onDestroy has run.
   */
  boolean destroyed = false;

  // 显示等待
  private void showLoading() {
    // Dismisses any current dialog first, so only one is ever showing.
    hideLoading();

    loadingDialog = LoadingDialog.newInstance(R.string.loading);
    loadingDialog.setDismissCallback(new LoadingDismissCallback(this));

    loadingDialog.show(getFragmentManager(), "loadingDialog");
  }

  // 隐藏等待
  final void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * Offline, it only shows a toast, so listView is never looked up and no request or listener is
   * set.
   */
  private void loadMessages() {
    if (!CTWalletApplication.networkAvailable) {
      Toast.makeText(getApplicationContext(), R.string.toast_check_network,
          Toast.LENGTH_SHORT).show();

      return;
    }

    // Looked up here rather than in onCreate, so listView stays null when offline.
    listView = (ListView)findViewById(R.id.listView1);

    showLoading();

    listView.setOnItemClickListener(new MyMessageItemClickListener(this));

    MyMessageDataCallback callback = new MyMessageDataCallback(this);
    CTWalletQueryManager
        .getInstance(this).requestNoticeDetail(callback);
  }

  SharedPreferences markPrefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionbar = getActionBar();
    actionbar.setDisplayShowCustomEnabled(true);
    View actionbarLayout = View.inflate(this, R.layout.bar_layout, null);

    actionbarLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
    actionbarLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
    TextView title = (TextView)actionbarLayout
        .findViewById(R.id.title_center_text);
    title.setText(R.string.mymessageactivity_message);

    actionbar.setCustomView(actionbarLayout, new ActionBar.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Private preferences file "message_mark", opened before the list loads.
    markPrefs = getSharedPreferences("message_mark", MODE_PRIVATE);

    // The layout is set before loadMessages because that method looks up listView1.
    setContentView(R.layout.my_message);

    loadMessages();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatService.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatService.onResume(this);
  }
}
