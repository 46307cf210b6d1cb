/*
 * Drives the shop list UI from message codes. Each message that passes the activity check first
 * clears needRefresh and re-enables pull-to-load. The switch then changes fragment state and
 * dialogs. The tail stops the list's load-more and refresh animations and hides the loading
 * indicator once both requesting and loading are true. Codes 0–2 and 65522 set requesting to true;
 * 65521 and codes 0–2 set loading, so after 65521 the hide depends on requesting already being
 * true.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet.FindListAdapter;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.util.LogUtil;

/**
 * Runs on the handler's thread and ignores every message while getActivity() is null. Codes 0–2 show an
 * error dialog, 65521–65523 update the list, and 10000001–10000003 are the codes
 * AppletDownloadListener posts.
 */
class ShopMessageHandler extends Handler {
	final FindFragment listFragment;
	
	ShopMessageHandler(FindFragment listFragment){
		this.listFragment = listFragment;
	}
	@Override  
	public void handleMessage(Message msg) { 
		if (listFragment.getActivity() == null) {
			return;
		}
		// The check-then-clear leaves needRefresh false after every message that gets past the
		// guard.
		if (CTWalletApplication.needRefresh) {
			CTWalletApplication.needRefresh = false;
		}
		// Enabled for every message; case 65522 narrows it again from total.
		listFragment.listView.setPullLoadEnable(true);
		
		final OneButtonDialog dialog = OneButtonDialog.newInstance(
				R.string.net_error_title, 0, R.string.net_error_btn_msg);
		switch (msg.what) {
		case 0:
			// Setting both flags lets the tail hide the loading indicator while the error dialog
			// is shown.
			listFragment.requesting = true;
			listFragment.loading = true;
			dialog.setHintResId(R.string.msg_error_202);
			dialog.setContentSize(
					(int)listFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int)listFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			dialog.setOkListener(new CloseDialogListener(this, dialog));
			dialog.show(listFragment.getActivity()
					.getFragmentManager(), "error");
			break;

		case 1:
			listFragment.requesting = true;
			listFragment.loading = true;
			dialog.setHintResId(R.string.msg_error_201);
			dialog.setContentSize(
					(int)listFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int)listFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			dialog.setOkListener(new CancelDialogListener(this, dialog));
			dialog.show(listFragment.getActivity()
					.getFragmentManager(), "error");
			break;
		case 2:
			listFragment.requesting = true;
			listFragment.loading = true;
			dialog.setHintResId(R.string.msg_error_301);
			dialog.setContentSize(
					(int)listFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int)listFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			dialog.setOkListener(new HideDialogListener(this, dialog));
			dialog.show(listFragment.getActivity()
					.getFragmentManager(), "error");
			break;
		case 65521:
			// Only loading is set here; requesting keeps its earlier value.
			listFragment.loading = true;
			listFragment.initTabs();
			LogUtil.logVerbose("channel message recivev");
			break;
		case 65522:
			CTWalletApplication.needRefresh = false;
			LogUtil.logVerbose("currentPage=="+listFragment.pageNum);
			// A null obj skips handleAppletList, but the adapter below is still rebuilt from the
			// current applets.
			if (msg.obj != null) {
				listFragment.handleAppletList(msg.obj);
				
			}
			listFragment.refreshFlag = false;
			// Page 1 always gets a fresh adapter. On later pages, a load-more stops the animations
			// and scrolls to the last item: 25 applets select index 24, and an empty list selects
			// 0. Without loadMoreFlag, the adapter is rebuilt.
			if (listFragment.pageNum != 1) {
				if (listFragment.loadMoreFlag == true) {
					listFragment.listView.stopLoadMore();
					listFragment.listView.stopRefresh();
					listFragment.loadMoreFlag = false;
					listFragment.listView.setSelection(listFragment.applets.size()>=1?listFragment.applets.size()-1:0);
				} else {
					listFragment.adapter = null;
					listFragment.adapter = new FindListAdapter(
							(NfcHelpFragment) listFragment.getActivity(),
							listFragment.applets, listFragment.handler);
					listFragment.listView.setAdapter(listFragment.adapter);
				}
				if (listFragment.adapter != null) {
					listFragment.adapter.notifyDataSetChanged();
				}
			} else {
				if (listFragment.adapter != null)
					listFragment.adapter = null;
				listFragment.adapter = new FindListAdapter(
						(NfcHelpFragment) listFragment.getActivity(),
						listFragment.applets, listFragment.handler);
				listFragment.listView.setAdapter(listFragment.adapter);
			}
			listFragment.requesting = true;
			// Pull-to-load turns off only when applets holds exactly total items. For example, 20
			// of 30 keeps it on, 30 of 30 turns it off, and any other count leaves it on.
			listFragment.listView
			.setPullLoadEnable(listFragment.total == listFragment.applets.size() ? false : true);
			break;
		case 65523:
			// After the no-more-results toast, only the animations whose flags are set are stopped
			// and cleared.
			Toast.makeText(listFragment.getActivity(), "没有更多结果了", Toast.LENGTH_SHORT).show();
			if (listFragment.refreshFlag) {
				listFragment.listView.stopRefresh();
				listFragment.refreshFlag = false;
			}
			if (listFragment.loadMoreFlag) {
				listFragment.listView.stopLoadMore();
				listFragment.loadMoreFlag = false;
			}
			break;
		case 10000001:
			LogUtil.logVerbose("handler-----10000001");
			// Progress shows only while a download is flagged. The dialog is created on the first
			// update and reused, and obj must be an Integer. At 100 it is dismissed and nulled, so
			// a later update starts a new one.
			if (CTWalletApplication.isAppletDownloading) {
				if (listFragment.cardHelper == null) {
					listFragment.cardHelper = ProgressDialog
							.newInstance(R.string.se_opr_applet_action_type0);
					listFragment.cardHelper
							.show(listFragment.getActivity().getFragmentManager(),
									"downloadprogress");
				}
				int progress = (Integer) msg.obj;
				listFragment.cardHelper.setProgress(progress);
				if (progress == 100) {
					listFragment.cardHelper.dismiss();
					listFragment.cardHelper = null;
				}
			}
			break;

		// Both result codes close any progress dialog first. A result dialog is created only if
		// progressHelper is null, so at most one is open from here.
		case 10000002:
			LogUtil.logVerbose("handler-----10000002");
			if (listFragment.cardHelper != null) {
				listFragment.cardHelper.dismiss();
				listFragment.cardHelper = null;
			}

			if (CTWalletApplication.isAppletDownloading) {
				if (listFragment.progressHelper == null) {
					listFragment.progressHelper = OneButtonDialog
							.newInstance(R.string.union_error_title,
									R.string.union_error_hint,
									R.string.union_error_btn_msg);
					listFragment.progressHelper
							.show(listFragment.getActivity().getFragmentManager(),
									"download");
					listFragment.progressHelper.setOkListener(new DismissPopupListener(this));
				}
			}
			break;

		case 10000003:
			LogUtil.logVerbose("handler-----10000003");
			if (listFragment.cardHelper != null) {
				listFragment.cardHelper.dismiss();
				listFragment.cardHelper = null;
			}

			LogUtil.logVerbose("=====1AID" + CTWalletApplication.defaultAppletAid);
			// When defaultAppletAid is the empty string, the applet in obj goes to selectPpse and
			// the refresh is broadcast with no success dialog. Otherwise, a success dialog appears
			// only while a download is flagged, and with the flag clear only the broadcast is
			// sent.
			if ("".equals(CTWalletApplication.defaultAppletAid)) {
				LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
				LogUtil.logVerbose("handler-----setThisAppletPPse");
				listFragment.selectPpse((String) msg.obj);
				CTWalletApplication.readyToRefresh = true;
				Intent broadcastIntent = new Intent(
						"chinatelecom.mwallet.toRefreshAppletStore");
				broadcastIntent.putExtra("ikey", 1);
				listFragment.getActivity().sendBroadcast(broadcastIntent);
			} else if (CTWalletApplication.isAppletDownloading) {
				LogUtil.logVerbose("handler-----true");
				if (listFragment.progressHelper == null) {
					listFragment.progressHelper = OneButtonDialog
							.newInstance(R.string.msg_notify_title,
									R.string.success,
									R.string.union_error_btn_msg);
					listFragment.progressHelper
							.show(listFragment.getActivity().getFragmentManager(),
									"download");
					listFragment.progressHelper.setOkListener(new DismissAndRefreshListener(this));
				}
			} else {
				LogUtil.logVerbose("handler-----false");
				Intent broadcastIntent = new Intent(
						"chinatelecom.mwallet.toRefreshAppletStore");
				broadcastIntent.putExtra("ikey", 1);
				listFragment.getActivity().sendBroadcast(broadcastIntent);
			}
			break;
		default:
			break;
		}
		// Runs after every case, including default, so no pull animation is left running.
		listFragment.listView.stopLoadMore();
		listFragment.listView.stopRefresh();
		LogUtil.logVerbose("channel message recivev status " + 
				listFragment.requesting + "---" + listFragment.loading);
		if (listFragment.requesting && listFragment.loading) {
			listFragment.hideLoading();
		}
	}
}
