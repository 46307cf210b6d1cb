/*
 * Runs a search when the search button is clicked. It stores the raw input as
 * activity.searchKeyword, toggles the soft keyboard, validates the keyword and checks
 * connectivity. It then shows loading and asks CTWalletQueryManager for the app list, whose answer
 * reaches activity.serviceCallback.
 */
package chinatelecom.mwallet.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.network.CTWalletQueryManager;

import com.baidu.mobstat.StatService;

class SearchButtonClickListener2 implements View.OnClickListener {
    final SearchActivity activity;
    private final EditText searchInput;

    SearchButtonClickListener2(SearchActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public void onClick(View v) {
        // Unlike SearchEditorActionListener, the text is not trimmed: "  abc " is checked and sent
        // with its spaces, and input of only spaces passes the length test.
        activity.searchKeyword = searchInput.getText().toString();
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Checks run in order: empty input, then isValidKeyword, then network, so an invalid
        // keyword gets its toast even when offline.
        if (activity.searchKeyword.length() > 0) {
            if (activity.isValidKeyword(activity.searchKeyword)) {
                if (!CTWalletApplication.networkAvailable) {
                    Toast.makeText(activity.getApplicationContext(), R.string.toast_check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.showLoading();
                CTWalletQueryManager.getInstance(activity.getApplicationContext()).requestAppList(activity.serviceCallback,
                        activity.searchKeyword, "1", "0");
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.search_notify_msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "请输入关键字！", Toast.LENGTH_SHORT).show();
        }

        // Recorded on every click, whether or not a request was sent.
        StatService.onEvent(activity.getApplicationContext(), "search_go_search", "pass", 1);
    }
}
