/*
 * Builds the wallet's find page. onCreateView inflates the layout and gives each entry its own
 * click listener. It then either posts code 105 to its FindPageHandler to draw banners already
 * held in CTWalletApplication.appInfos, or asks CTWalletQueryManager for the notice list with a
 * UserParseCallback as the response listener. The handler calls back into refreshBanner. onResume
 * rebuilds the action bar title and recomputes the unread-message dot from the message_mark
 * preferences.
 */
package chinatelecom.mwallet.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.widget.BannerAdapter;
import chinatelecom.mwallet.widget.CircleFlowIndicator;
import chinatelecom.mwallet.widget.ViewFlow;

import java.util.Map;

public class FindPageFragment extends android.support.v4.app.Fragment {

	private static int requestCodeAux = 10001;
	/**
	 * Request code sent with the NFC settings intent, so a result callback can match that launch.
	 */
	private static int nfcRequestCode = 10000;

	private LinearLayout clientLayout,  setLayout,   tucaoLayout,
			nfcLayout, appletLayout;
	private RelativeLayout newsLayout;
	private View rootView;
	private ViewFlow viewFlow;
	private BannerAdapter bannerAdapter;

	/**
	 * Created with the fragment, before any view exists; FindPageHandler drops messages that
	 * arrive while getActivity() is null.
	 */
	Handler handler = new FindPageHandler(this);
	private ResponseListener dataListener = new UserParseCallback(this);

	// 全部消息已读时隐藏消息提示点
	private void updateMessageDot() {
		// hasNewMessage sets the first state, but a non-empty message_mark store overrides it
		// below.
		View dotView = rootView.findViewById(R.id.msg_notify_dot);
		if (CTWalletApplication.hasNewMessage) {
			dotView.setVisibility(View.VISIBLE);
		} else {
			dotView.setVisibility(View.GONE);
		}
		SharedPreferences spfs = getActivity()
				.getSharedPreferences("message_mark", 0);

		Map<String, ?> map = spfs.getAll();
		// An empty store leaves the dot as hasNewMessage set it.
		if (map != null && map.size() > 0) {
			// result is true only if every stored value is true, and the loop stops at the first
			// false. For example, {a:true, b:false} shows the dot and {a:true, b:true} hides it.
			// Each value must be a Boolean, or the cast throws.
			boolean result = false;
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				result = (Boolean) entry.getValue();
				if(!result){
					break;
				}
			}
			if (result) {
				dotView.setVisibility(View.GONE);
			} else {
				dotView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Changes nothing when appInfos is null or empty; the banner frame is made visible only when
	 * there is at least one item.
	 */
	final void refreshBanner() {
		FrameLayout bannerFl = (FrameLayout) rootView
				.findViewById(R.id.framelayout);
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		if (CTWalletApplication.appInfos != null) {
			int count = CTWalletApplication.appInfos.size();
			LinearLayout bannerIndicatorLl = (LinearLayout) rootView
					.findViewById(R.id.viewflowindic_layout);
			CircleFlowIndicator bannerIndicator = (CircleFlowIndicator) rootView
					.findViewById(R.id.viewflowindic);
			if (count > 0) {
				viewFlow.setTimeSpan(4500L);
				// Auto-flow and the dot indicator start only with two or more images; a single
				// image is shown without them.
				if (count > 1) {
					viewFlow.setFlowIndicator(bannerIndicator);
					viewFlow.startAutoFlow();
					bannerIndicatorLl.setVisibility(View.VISIBLE);
				}
				bannerFl.setVisibility(View.VISIBLE);
				// The start position is a multiple of the image count: with 3 images, the side
				// buffer is 3 and the selection is 3000.
				viewFlow.setmSideBuffer(count); // 实际图片张数
				viewFlow.setSelection(count * 1000); // 设置初始位置
				// The adapter is built once from the appInfos seen on the first call; later calls
				// reuse it instead of building one from the current list.
				if (bannerAdapter == null) {
					bannerAdapter = new BannerAdapter(getActivity(),
							CTWalletApplication.appInfos);
				}
				viewFlow.setAdapter(bannerAdapter);
			}
		}
	}

	final void openNfcSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
		// The result of this launch comes back tagged with nfcRequestCode.
		startActivityForResult(intent, nfcRequestCode);
		LogUtil.logVerbose("UserFragmentopenNfc()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.found_page, container, false);
		clientLayout = (LinearLayout) rootView
				.findViewById(R.id.client_linearLayout);
		setLayout = (LinearLayout) rootView.findViewById(R.id.set_linearLayout);
		newsLayout = (RelativeLayout) rootView
				.findViewById(R.id.news_linearLayout);
		tucaoLayout = (LinearLayout) rootView
				.findViewById(R.id.tucao_linearLayout);
		nfcLayout = (LinearLayout) rootView.findViewById(R.id.nfc_linearLayout);
		appletLayout = (LinearLayout) rootView
				.findViewById(R.id.applet_linearLayout);

		// Each listener is given this fragment so it can reach the activity, as
		// CardManagerClickListener does to start activities.
		rootView.findViewById(R.id.found_page_linearLayout).setOnClickListener(
				new ReadCardClickListener(this));
		setLayout.setOnClickListener(new SettingsClickListener(this));
		clientLayout.setOnClickListener(new ServiceZoneClickListener(this));
		newsLayout.setOnClickListener(new MyMessageClickListener(this));
		tucaoLayout.setOnClickListener(new FeedbackClickListener(this));
		nfcLayout.setOnClickListener(new OpenNfcClickListener(this));
		appletLayout.setOnClickListener(new CardManagerClickListener(this));

		// Nothing is loaded unless notices are enabled. If bannerCached is false and appInfos has
		// items, the banner is drawn from them via 105; otherwise, including when appInfos is null
		// or empty, the notice list is requested.
		if (CTWalletApplication.isShowNotice) {
			if (!CTWalletApplication.bannerCached
					&& CTWalletApplication.appInfos != null
					&& CTWalletApplication.appInfos.size() > 0) {
				if (handler != null
						&& handler
								.hasMessages(105)) {
					// Removing a pending 105 first keeps at most one banner refresh queued.
					handler.removeMessages(105);
				}
				handler.sendEmptyMessage(105);
			} else {
				CTWalletQueryManager.getInstance(getActivity()).requestNoticeList(
						dataListener);
			}
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Lets this fragment take part in the options menu as soon as it is attached.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title bar view is inflated fresh on each resume and set as the action bar's custom
		// view, replacing the previous one.
		ActionBar actionBar = getActivity().getActionBar();
		View view = View.inflate(getActivity(), R.layout.bar_layout, null);

		view.findViewById(R.id.title_left).setVisibility(View.GONE);
		TextView centerTextView = (TextView) view
				.findViewById(R.id.title_center_text);
		View backButton = view.findViewById(R.id.title_right);
		backButton.setOnClickListener(new BackButtonListener(this));
		centerTextView.setText(R.string.fragment_title_more); // 标题名字

		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The message dot is checked again each time onResume() runs.
		updateMessageDot();
	}

}
