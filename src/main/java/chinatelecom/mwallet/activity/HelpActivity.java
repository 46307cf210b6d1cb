/*
 * Shows the help screen in one of two modes, chosen by the helpModeKey extra. In first-run mode,
 * both the exit button and back close the screen and exit the whole app. Otherwise the exit button
 * is hidden and back acts normally. The go button returns RESULT_OK to the caller, and onCreate
 * sets CTWalletApplication.helpShown.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

public class HelpActivity extends FragmentActivity implements View.OnClickListener {
  private boolean isFirstRun;

  @Override
  public void onBackPressed() {
    // Only in first-run mode does back exit the app rather than just close this screen.
    if (isFirstRun) {
      finish();
      CTWalletApplication.getInstance().exitApp();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.btn_exit:
      finish();
      CTWalletApplication.getInstance().exitApp();
      break;
    case R.id.btn_go:
      // RESULT_OK tells the launching activity that the user chose to continue.
      setResult(RESULT_OK);
      finish();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);

    // A missing extra defaults to true, meaning first-run mode.
    isFirstRun = getIntent().getBooleanExtra(AppConstants.helpModeKey, true);

    ActionBar actionbar = getActionBar();
    actionbar.setDisplayShowCustomEnabled(true);
    View actionbarLayout = View.inflate(this, R.layout.bar_layout, null);

    actionbarLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
    actionbarLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
    TextView title = (TextView) actionbarLayout
        .findViewById(R.id.title_center_text);
    title.setText(R.string.help_title);

    actionbar.setCustomView(actionbarLayout, new ActionBar.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    Button btnExit = (Button) findViewById(R.id.btn_exit);
    Button btnGo = (Button) findViewById(R.id.btn_go);

    // Outside first run, exit is hidden and the go button gets a different label.
    if (!isFirstRun) {
      btnExit.setVisibility(View.GONE);
      btnGo.setText(R.string.msg_help_info_btn);
    }
    btnExit.setOnClickListener(this);
    btnGo.setOnClickListener(this);

    CTWalletApplication.helpShown = true;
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
