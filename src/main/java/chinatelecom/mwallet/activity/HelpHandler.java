/*
 * Turns result codes from ServiceQuestionParseListener into UI for ServiceQuestionActivity, on the
 * looper of the thread that built it. Codes 0, 1 and 2 show error dialogs whose OK button finishes
 * the activity; 4081 and 4082 bind the FAQ and help lists into their list views; 4083 to 4086
 * report feedback and recommendation results. Dialogs are kept in the activity's shared
 * recommendDialog field so that the next message or the exit listeners can dismiss them. Every
 * message ends by hiding the loading indicator.
 */
package chinatelecom.mwallet.activity;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.adapter.FaqListAdapter;
import chinatelecom.mwallet.applet.HelpListAdapter;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class HelpHandler extends Handler {
    final ServiceQuestionActivity activity;

    HelpHandler(ServiceQuestionActivity serviceQuestionActivity) {
        super();
        this.activity = serviceQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any dialog left from a previous message is closed and cleared first, even for list-only
        // codes such as 4081, so recommendDialog tracks at most one dialog at a time.
        if (this.activity.recommendDialog != null) {
            this.activity.recommendDialog.dismiss();
            this.activity.recommendDialog = null;
        }
        switch (msg.what) {
            // Codes 0, 1 and 2 differ only in message text, tag and exit listener; each listener
            // dismisses recommendDialog and finishes the activity, so this field must stay set
            // until the user taps OK.
            case 0:
                this.activity.recommendDialog = OneButtonDialog.newInstance(R.string.one_title, R.string.msg_error_202, R.string.net_error_btn_msg);
                this.activity.recommendDialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                this.activity.recommendDialog.setOkListener(new ServerErrorExitListener(this));
                this.activity.recommendDialog.show(this.activity.getFragmentManager(), "errordialog");
                break;
            case 1:
                this.activity.recommendDialog = OneButtonDialog.newInstance(R.string.one_title, R.string.msg_error_201, R.string.net_error_btn_msg);
                this.activity.recommendDialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                this.activity.recommendDialog.setOkListener(new ConnErrorExitListener(this));
                this.activity.recommendDialog.show(this.activity.getFragmentManager(), "connFieldialog");
                break;
            case 2:
                this.activity.recommendDialog = OneButtonDialog.newInstance(R.string.one_title, R.string.msg_error_301, R.string.net_error_btn_msg);
                this.activity.recommendDialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                this.activity.recommendDialog.setOkListener(new TimeoutErrorExitListener(this));
                this.activity.recommendDialog.show(this.activity.getFragmentManager(), "outdialog");
                break;
            // The list codes rebind an adapter only when the parse listener stored a non-null
            // list; a null list leaves the view's current adapter in place and still reaches
            // hideLoading.
            case ServiceQuestionParseListener.MSG_PARSE_INFORMATION_USER:
                if (this.activity.questionList != null) {
                    this.activity.questionListView.setAdapter(new FaqListAdapter(this.activity, this.activity.questionList));
                    break;
                }
                break;
            case ServiceQuestionParseListener.MSG_PARSE_HELPUSER_RES:
                if (this.activity.helpList != null) {
                    this.activity.helpListView.setAdapter(new HelpListAdapter(this.activity, this.activity.helpList));
                    break;
                }
                break;
            // Feedback accepted: both input fields are cleared before the dialog appears, and its
            // OK button only dismisses it, so the user stays on the screen.
            case ServiceQuestionParseListener.MSG_PARSE_CLIENTVERSION_RES:
                this.activity.contentEdit.setText("");
                this.activity.contactEdit.setText("");
                this.activity.recommendDialog = OneButtonDialog.newInstance(R.string.dialog_tucao_success, R.string.dialog_tucao_msg, R.string.dialog_tucao_okText);
                this.activity.recommendDialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                this.activity.recommendDialog.setTitleTopMargin((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
                this.activity.recommendDialog.setOkListener(new ServiceDialogDismissListener(this));
                this.activity.recommendDialog.show(this.activity.getFragmentManager(), "tucaodialog");
                break;
            // Feedback rejected: the inputs are kept for another try, and this dialog lives only
            // in a local variable, not in recommendDialog, so TucaoDialogDismissListener is handed
            // the instance itself; the cleanup at the top of the next message will not close it.
            case ServiceQuestionParseListener.MSG_PARSE_CLIENTVERSION_RES_ERROR:
                OneButtonDialog errordialog = OneButtonDialog.newInstance(R.string.dialog_tucao_fail, R.string.dialog_tucao_msg, R.string.dialog_tucao_okText);
                errordialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                errordialog.setTitleTopMargin((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
                errordialog.setOkListener(new TucaoDialogDismissListener(this, errordialog));
                errordialog.show(this.activity.getFragmentManager(), "checkdialog");
                break;
            // Recommendation results, success or failure, both close the activity from their OK
            // buttons.
            case ServiceQuestionParseListener.MSG_RECOMMENDEDRES_SUCCESS:
                this.activity.recommendDialog = OneButtonDialog.newInstance(R.string.msg_notify_title, R.string.customer_recommended_submit_success, R.string.dialog_tucao_okText);
                this.activity.recommendDialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                this.activity.recommendDialog.setOkListener(new RecommendSuccessExitListener(this));
                this.activity.recommendDialog.show(this.activity.getFragmentManager(), "succdialog");
                break;
            case ServiceQuestionParseListener.MSG_RECOMMENDEDRES_ERROR:
                this.activity.recommendDialog = OneButtonDialog.newInstance(R.string.msg_notify_title, R.string.customer_recommended_submit_fail, R.string.dialog_tucao_okText);
                this.activity.recommendDialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                this.activity.recommendDialog.setOkListener(new RecommendFailExitListener(this));
                this.activity.recommendDialog.show(this.activity.getFragmentManager(), "dialog");
                break;
        }
        // Reached after every case and for unknown codes, since no case returns early, so the
        // loading indicator is hidden once any message arrives.
        this.activity.hideLoading();
    }
}
