/*
 * Starts a search from the search button. It hides the soft keyboard, checks the text in the
 * field, and then shows loading and asks CTWalletQueryManager for the app list, with the result
 * delivered to fragment.responseCallback. The keyword is kept in fragment.keyword, where
 * ToRefreshReceiver later reads it to repeat the search.
 */
package chinatelecom.mwallet.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.network.CTWalletQueryManager;

import com.baidu.mobstat.StatService;

class SearchClickListener implements View.OnClickListener
{
	SearchClickListener(final SearchFragment fragment, final EditText searchInput)
	{
		this.fragment = fragment;
		this.searchInput = searchInput;
	}
	
	final SearchFragment fragment;
    private final EditText searchInput;
    
    @Override
    public void onClick(View v)
    {
        // Unlike SearchEditorActionListener, this path does not trim the text, so a keyword of
        // spaces passes the length check and is left to isValidKeyword.
        fragment.keyword = searchInput.getText().toString();

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, and it runs before any check, so it happens
        // even for empty input.
        if (imm.isActive())
        {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (fragment.keyword.length() > 0)
        {
            if (fragment.isValidKeyword(fragment.keyword))
            {
                // Validity is checked before the network here, so an offline user with an invalid
                // keyword sees the invalid-keyword toast.
                if (!CTWalletApplication.networkAvailable)
                {
                    Toast.makeText(fragment.getActivity(), R.string.toast_check_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                fragment.showLoading();

                CTWalletQueryManager.getInstance(fragment.getActivity()).requestAppList(fragment.responseCallback, fragment.keyword, "1", "0");
            }
            else
            {
                Toast.makeText(fragment.getActivity(), R.string.search_notify_msg, Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            Toast.makeText(fragment.getActivity(), "请输入关键字！", Toast.LENGTH_SHORT).show();
        }

        // Logged on every path except the offline return above, so empty and invalid keywords are
        // counted too.
        StatService.onEvent(fragment.getActivity(), "search_go_search", "pass", 1);
    }
}
