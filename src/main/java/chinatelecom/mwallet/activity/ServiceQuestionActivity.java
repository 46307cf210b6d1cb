/*
 * Shows one of five customer service pages, chosen by the "page" string extra: a FAQ list, a help
 * list, a contact card with tappable phone and email, a feedback form, or a recommendation form
 * that takes a phone number. The FAQ and help pages fetch their content through
 * CTWalletQueryManager with serviceCallback as listener. They do so only when
 * CTWalletApplication.networkAvailable is set, and otherwise show a network toast. After the page
 * is built, setupTitleBar puts a custom title bar into the action bar. onResume and onPause report
 * the page to StatService.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.FaqInfo;
import chinatelecom.mwallet.applet2.HelpInfo2;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;

import com.baidu.mobstat.StatService;

import java.util.List;

/**
 * 页面服务顾问的基础页面
 *
 */
public class ServiceQuestionActivity extends WalletBaseActivity {
    EditText contactEdit;
    EditText contentEdit;
    List<FaqInfo> questionList;
    List<HelpInfo2>helpList;
    ListView questionListView;
    ListView helpListView;
    OneButtonDialog recommendDialog;
    /**
     * Both listeners are built with this activity as their target; serviceCallback is the listener
     * given to every CTWalletQueryManager request made in this class.
     */
    Handler handler = new HelpHandler(this);
    ResponseListener serviceCallback = new ServiceQuestionParseListener(this);
    private LoadingDialog myLoadDialog;
    
    
    /**
     * Replaces the action bar content with bar_layout, keeping only the centre title. A bgColorId
     * of 0 leaves the background set earlier in onCreate. titleRes must be a valid string id,
     * because TextView.setText(int) looks it up as a resource.
     */
    private void setupTitleBar(int titleRes, int bgColorId, int visible) {
        View barView = View.inflate(this, R.layout.bar_layout, null);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        barView.findViewById(R.id.title_left).setVisibility(View.GONE);
        if (bgColorId != 0) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(bgColorId));
        }
        barView.findViewById(R.id.title_right).setVisibility(View.GONE);
        ((TextView) barView.findViewById(R.id.title_center_text)).setText(titleRes);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(barView, lp);
    }

    
    /**
     * Asks the user to confirm the recommendation; the OK listener is given the phone number and
     * the dialog, and the cancel listener is given the dialog.
     */
    final void showRecommendDialog(String phoneNumber){
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(R.string.msg_notify_title, R.string.customer_recommended_commit_notify);
        confirmDialog.setContentSize((int)super.getResources().getDimension(R.dimen.dialog_recommended_width), (int)super.getResources().getDimension(R.dimen.dialog_recommended_height));
        confirmDialog.setHintTopMargin((int)super.getResources().getDimension(R.dimen.dialog_onecheck_HintMarginTop));
        confirmDialog.setHintTopMargin((int)super.getResources().getDimension(R.dimen.dialog_hint_msg_marginTop));
        confirmDialog.setOkListener(new ConfirmPhoneClickListener(this, phoneNumber, confirmDialog));
        confirmDialog.setCancelListener(new CancelPhoneClickListener(this, confirmDialog));
        confirmDialog.show(getFragmentManager(), "dialogRecommed");
    }
    
    /**
     * Sends the given text as a referral request; the reply goes to serviceCallback like the FAQ
     * and help requests.
     */
    final void queryService(String content){
        CTWalletQueryManager.getInstance(this).requestReferral(serviceCallback, content);
    }
    
    /**
     * The reference is overwritten without dismissing an earlier dialog, so hideLoading closes
     * only the latest one.
     */
    final void showLoading(){
        myLoadDialog =  LoadingDialog.newInstance(R.string.loading);
        myLoadDialog.show(getFragmentManager(), "myLoadDialog");
        myLoadDialog.setDismissCallback(new ServiceQuestionLoginListener(this));
    }
    final void hideLoading(){
        if (myLoadDialog != null){
            myLoadDialog.dismiss();
            myLoadDialog = null;
        }
    }
    
   
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.pageservice_title_color));
        int actionbarBgColor = 0;
        int backVisible = 0;
        int titleRes = 0;
        String businessType = intent.getStringExtra("page");
        // businessType must be present, because equals is called on it. A value other than "1" to
        // "5" sets no content view and leaves titleRes at 0 for setupTitleBar.
        if (businessType.equals("1")) {
            actionbarBgColor = 0;
            backVisible = 0;
            titleRes = R.string.actionbar_question;
            setContentView(R.layout.found_page_service_question);
            questionListView = ((ListView)findViewById(R.id.questioninfo_listView));
            // Without a network the list is never requested and no loading dialog appears, so the
            // list view stays empty.
            if (!CTWalletApplication.networkAvailable){
                showToast(this, R.string.toast_check_network);
            }else {
                showLoading();
                CTWalletQueryManager.getInstance(this).requestFaqInfo(serviceCallback, this);
            }
        } else if (businessType.equals("2")) {
            actionbarBgColor = 0;
            backVisible = 0;
            titleRes = R.string.actionbar_help;
            setContentView(R.layout.found_page_service_help);
            helpListView = (ListView)findViewById(R.id.helpinfo_listview);
            if (!CTWalletApplication.networkAvailable){
                Toast.makeText(this, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
            }else {
                showLoading();
                CTWalletQueryManager.getInstance(this).requestHelpInfo(serviceCallback, this);
            }
        }  else if (businessType.equals("3")) {
            backVisible = 0;
            actionbarBgColor = 0;
            titleRes = R.string.actionbar_box;
            setContentView(R.layout.found_page_service_postbox);
            TextView numberView = (TextView) findViewById(R.id.page_service_postbox_number);
            TextView emailView = (TextView) findViewById(R.id.page_service_postbox_email);
            // The underline flag on each view's paint draws the phone number and email underlined;
            // taps go to the postbox phone and email listeners.
            numberView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            numberView.setText("555-0100");
            numberView.setTextColor(numberView.getResources().getColor(
                    R.color.textview_view));
            emailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            emailView.setText("support@wallet.example");
            emailView.setTextColor(emailView.getResources().getColor(R.color.textview_view));
            numberView.setOnClickListener(new PostboxPhoneClickListener(this));
            emailView.setOnClickListener(new PostboxEmailClickListener(this));
        } else if (businessType.equals("4")){
            // The feedback page is the only one that passes setupTitleBar a non-zero color, so its
            // action bar switches to actionbar_bg_color.
            actionbarBgColor = R.color.actionbar_bg_color;
            backVisible = -1;
            titleRes = R.string.actionbar_shits;
            setContentView(R.layout.found_page_service_shits);
            contactEdit = (EditText) findViewById(R.id.edt_contact);
            contactEdit.setTextColor(Color.BLACK);
            //吐槽**
            contentEdit = (EditText) findViewById(R.id.edt_content);
            contentEdit.setTextColor(Color.BLACK);
            findViewById(R.id.btn_submit_tucao).setOnClickListener(new TucaoSubmitClickListener(this));
        } else if (businessType.equals("5")){
            setContentView(R.layout.found_set_recommended);
            backVisible = 0;
            actionbarBgColor = 0;
            titleRes = R.string.customer_service_recommended;
            // This local variable shadows the contentEdit field. The submit listener is given this
            // view, and the field stays unset on this page.
            EditText contentEdit = (EditText)findViewById(R.id.recommended_content);
            findViewById(R.id.recommended_submit).setOnClickListener(new PhoneSubmitClickListener(this, contentEdit));
        }
        setupTitleBar(titleRes, actionbarBgColor, backVisible);
    }
	
	
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// StatService.onPause here and StatService.onResume below are paired so time on this page
    	// is recorded.
    	StatService.onPause(this);
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	StatService.onResume(this);
    }
   
}
