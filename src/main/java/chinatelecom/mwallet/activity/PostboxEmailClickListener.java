package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens a mail app addressed to the postbox email shown in the clicked view.
 */
class PostboxEmailClickListener implements View.OnClickListener {
    final ServiceQuestionActivity activity;

    PostboxEmailClickListener(ServiceQuestionActivity serviceQuestionActivity) {
        this.activity = serviceQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        String address = ((TextView) v).getText().toString();
        this.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
