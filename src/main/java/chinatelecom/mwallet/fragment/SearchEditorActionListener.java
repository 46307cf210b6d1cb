/*
 * Starts the same search as SearchClickListener, but from the keyboard's action key. The trimmed
 * text is stored in fragment.keyword. Only editor action id 3 with non-empty text does more than
 * show an empty-keyword toast. The return value tells the editor whether this listener consumed
 * the action.
 */
package chinatelecom.mwallet.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.network.CTWalletQueryManager;

import com.baidu.mobstat.StatService;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	SearchEditorActionListener(final SearchFragment fragment, final EditText searchInput)
	{
		this.fragment = fragment;
		this.searchInput = searchInput;
	}
	
	final SearchFragment fragment;
    private final EditText searchInput;
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Trimming turns input made only of spaces into an empty keyword, which shows the toast.
		fragment.keyword = searchInput.getText().toString().trim();
        if (fragment.keyword.length() > 0)
        {
            // Non-empty text with any other action id returns false without hiding the keyboard,
            // leaving the action to default handling.
            if (actionId == 3)
            {
                // 触发查询
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive())
                {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Here the network is checked before the keyword, the reverse of
                // SearchClickListener, so an offline user sees the network toast even for an
                // invalid keyword.
                if (!CTWalletApplication.networkAvailable)
                {
                    Toast.makeText(fragment.getActivity(), R.string.toast_check_network, Toast.LENGTH_SHORT).show();
                    return true;
                }

                if (fragment.isValidKeyword(fragment.keyword))
                {
                	fragment.showLoading();
                    CTWalletQueryManager.getInstance(fragment.getActivity()).requestAppList(fragment.responseCallback, fragment.keyword, "1", "0");
                    // Logged only when a request is actually sent, unlike the button path.
                    StatService.onEvent(fragment.getActivity(), "search_go_search", "pass", 1);
                }
                else
                {
                    Toast.makeText(fragment.getActivity(), R.string.search_notify_msg, Toast.LENGTH_SHORT).show();
                }

                // Action 3 is reported as consumed for every outcome, including the
                // invalid-keyword case.
                return true;
            }
        }
        else
        {
            // An empty keyword shows this toast for any action id and then falls through to return
            // false.
            Toast.makeText(fragment.getActivity(), "请输入关键字！", Toast.LENGTH_SHORT).show();
        }

        return false;
	}
}
