/*
 * Validates the feedback form on ServiceQuestionActivity and sends it through
 * CTWalletQueryManager.requestFeedback, with the reply delivered to the activity's
 * serviceCallback.
 */
package chinatelecom.mwallet.activity;

import android.view.View;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class TucaoSubmitClickListener implements View.OnClickListener {
    final ServiceQuestionActivity activity;

    TucaoSubmitClickListener(ServiceQuestionActivity serviceQuestionActivity) {
        this.activity = serviceQuestionActivity;
    }

    public void showToast(int resId) {
        Toast.makeText(this.activity, this.activity.getString(resId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        if (CTWalletApplication.networkAvailable) {
            String contact = this.activity.contactEdit.getText().toString().trim();
            String content = this.activity.contentEdit.getText().toString().trim();
            if (contact != null) {
                // Content must be non-empty after trimming, while an empty contact is accepted.
                if (content != null && !"".equals(content)) {
                    if (contact.length() > 20) {
                        showToast(R.string.toast_tucao_contact_too_leng);
                    } else if (content.getBytes().length > 2000) {
                        showToast(R.string.toast_tucao_content_too_leng);
                    } else {
                        this.activity.showLoading();
                        CTWalletQueryManager.getInstance(this.activity).requestFeedback(this.activity.serviceCallback, contact, content);
                    }
                } else {
                    showToast(R.string.toast_tucao_no_content);
                }
            }
        } else {
            Toast.makeText(this.activity, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
        }
    }
}
