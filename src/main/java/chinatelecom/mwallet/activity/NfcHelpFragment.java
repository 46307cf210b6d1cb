/*
 * An activity base that shows the NFC notice dialog, single long toasts and the help screen.
 * showNfcDialog stores the dialog in the package-visible field and installs three listeners. Each
 * listener dismisses the dialog, sets the static shown flag and nulls the field. The field is
 * therefore non-null only while a dialog opened here is up.
 */
package chinatelecom.mwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.config.AppConstants;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

public class NfcHelpFragment extends FragmentActivity {

    ConfirmDialog dialog;
    /**
     * Static, so once any dialog button or back press sets it, it stays true for every instance
     * until the process ends.
     */
    public static boolean nfcHelpShown = false;

    private Toast toast;

    public void showToast(Context context, int msg) {

        // Cancelling the previous toast keeps at most one toast from this activity on screen.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(context, getString(msg), Toast.LENGTH_LONG);
        toast.show();
    }

    public void openHelpActivity(Context context, boolean nfcHelp) {
        StatService.onEvent(context, "not_nfc_help_click", "pass", 1);
        Intent menuIntent = new Intent();
        menuIntent.setClass(context, HelpActivity.class);
        menuIntent.putExtra(AppConstants.helpModeKey, nfcHelp);
        // HelpActivity's result comes back under request code AppConstants.errorCodeBase.
        startActivityForResult(menuIntent, AppConstants.errorCodeBase);
    }

    public void showNfcDialog(final NfcCallback callback) {
        CTWalletApplication.saveGuideShown(this);
        dialog = ConfirmDialog.newInstance(R.string.msg_title_notify,
                R.string.msg_not_nfc_str, R.string.msg_not_nfc_cancle,
                nfcHelpShown ? R.string.msg_help_info_btn : R.string.msg_not_nfc_ok);
        dialog.setBackListener(new NfcDismissCallback(this, callback));
        dialog.setOkListener(new NfcContinueListener(this, callback));
        dialog.setCancelListener(new NfcCancelListener(this, callback));
        dialog.show(getFragmentManager(), "dialog");
    }

    public void showMessage(String msg) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LogUtil.logError("mainactivity is destort-----uptsmService.closeUPTSM()");
        super.onDestroy();
        StatisticsFacade.start();
    }
}
