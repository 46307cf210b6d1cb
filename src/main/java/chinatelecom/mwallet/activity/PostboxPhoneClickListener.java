package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the postbox phone number shown in the clicked view.
 */
class PostboxPhoneClickListener implements View.OnClickListener {
    final ServiceQuestionActivity activity;

    PostboxPhoneClickListener(ServiceQuestionActivity serviceQuestionActivity) {
        this.activity = serviceQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        String number = ((TextView) v).getText().toString();
        this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
