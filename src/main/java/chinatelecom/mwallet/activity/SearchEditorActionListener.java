/*
 * Runs a search from the keyboard's search action. The trimmed input becomes
 * activity.searchKeyword and the soft keyboard is toggled. After the network and keyword checks,
 * the app list request goes to CTWalletQueryManager with activity.serviceCallback. The return
 * value tells the framework whether the action was consumed.
 */
package chinatelecom.mwallet.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.network.CTWalletQueryManager;

import com.baidu.mobstat.StatService;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;
    private final EditText searchInput;

    SearchEditorActionListener(SearchActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Trimming means "  abc " searches for "abc", and input of only spaces counts as empty.
        activity.searchKeyword = searchInput.getText().toString().trim();
        if (activity.searchKeyword.length() > 0) {
            // Other action IDs with non-empty text fall through and return false, leaving the
            // event to default handling.
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Here connectivity is checked before isValidKeyword, the reverse of the button
                // listener, so offline users see only the network toast.
                if (!CTWalletApplication.networkAvailable) {
                    Toast.makeText(activity.getApplicationContext(), R.string.toast_check_network, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (activity.isValidKeyword(activity.searchKeyword)) {
                    activity.showLoading();
                    CTWalletQueryManager.getInstance(activity.getApplicationContext()).requestAppList(activity.serviceCallback,
                            activity.searchKeyword, "1", "0");
                    StatService.onEvent(activity.getApplicationContext(), "search_go_search", "pass", 1);
                    return true;
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.search_notify_msg, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        } else {
            // Empty input still returns false after the toast.
            Toast.makeText(activity.getApplicationContext(), "请输入关键字！", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
