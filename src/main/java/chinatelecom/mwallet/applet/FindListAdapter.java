/*
 * Backs the full find list of applets with no row cap. Each row shows an icon, name, size and an
 * action button. getActionText derives the label from download and authorization status. getView
 * binds rows and attaches an AppletClickListener2 with the update check. performAction hands the
 * chosen operation to the SeOprExecutor held in imageLoader, with the matching callback. activity,
 * handler and busy are package-private state for the helper classes.
 */
package chinatelecom.mwallet.applet;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

import java.text.DecimalFormat;
import java.util.List;

public class FindListAdapter extends BaseAdapter
{
	boolean ready = false;
	NfcHelpFragment activity;
	private List<AppletSearchResInfo> applets;
	Handler handler;
	/**
	 * Holds the SeOprExecutor that runs every applet operation from this list; row icons are
	 * loaded separately through ImageLoader.getInstance().
	 */
	SeOprExecutor imageLoader;
	private OneButtonDialog helper = null;
	/**
	 * Cleared by every performAction branch before it returns.
	 */
	boolean busy = false;

	public FindListAdapter(final NfcHelpFragment activity,
			final List<AppletSearchResInfo> list, final Handler handler)
	{
		this.activity = activity;
		applets = list;
		this.handler = handler;
		this.imageLoader = new SeOprExecutor(activity);
	}

	/**
	 * Uses the same status rules as AppletAdapter. downstatus chooses the branch, authstatus
	 * refines it, allDown overrides it for downstatus 0 and 2, and unmatched values keep apply.
	 * Non-numeric status strings make Integer.valueOf throw NumberFormatException.
	 */
	final String getActionText(AppletSearchResInfo applet)
	{
		int downstatus = Integer.valueOf(applet.getIsDownload());
		int authstatus = Integer.valueOf(applet.getAuthresult());
		String isallDown = applet.getIsAllDownload() == null ? "0" : applet.getIsAllDownload();
		int allDown = Integer.valueOf(isallDown);
		String textOpr = activity.getResources().getString(R.string.applet_detail_type_apply);
		boolean needsUpdate = false;
		if (downstatus == 1)
		{ // 已下载
			needsUpdate = AppUtils.needsPackageUpdate(activity, applet.getAppPacketName(),
					applet.getAppVersion());
			if ("6".equals(applet.getAppletType()))
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_open);
			}
			else if (needsUpdate)
			{
				// Labelling a row also sets this application-wide flag. Nothing in this class
				// clears it, so it stays true once any bound row needs an update.
				CTWalletApplication.updateAvailable = true;
				textOpr = activity.getResources().getString(R.string.applet_detail_type_update);
			}
			else
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_open);
			}
		}
		else if (downstatus == 3)
		{
			textOpr = activity.getResources().getString(R.string.applet_detail_type_unlock);
		}
		else if (downstatus == 0)
		{ // 未下载
			if (authstatus == 0)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_apply);
			}
			else if (authstatus == 1)
			{// 立即下载
				textOpr = activity.getResources().getString(R.string.applet_detail_type_down_now);
			}
			else if (authstatus == 2)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_apply);
			}
			else if (authstatus == 4)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_apply);
			}
			else if (authstatus == 8)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_apply);
			}
			// Example: downstatus 0, authstatus 8 and allDown 1 end with the one-key label,
			// because this check runs last.
			if (allDown == 1)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_onekey_download);
			}
		}
		else if (downstatus == 2)
		{
			if (authstatus == 1)
			{// 立即下载
				textOpr = activity.getResources().getString(R.string.applet_detail_type_down_now);
			}
			else if (authstatus == 8)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_apply);
			}
			if (allDown == 1)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_onekey_download);
			}
		}
		else if (downstatus == 4)
		{
			textOpr = activity.getResources().getString(R.string.applet_detail_type_pre_online);
		}
		return textOpr;
	}

	/**
	 * downstatus 1 updates or enters the applet; 3 requests auth status with code 03; 4 only
	 * clears busy; any other value requests auth status with code 01, with the callback chosen by
	 * use3gNeedShow.
	 */
	final void performAction(final AppletSearchResInfo applet, final boolean needsUpdate)
	{
		// 根据条件分别执行各种操作
		LogUtil.logDebug("消息通知状态  " + applet.getMsgStatus());
		StatService.onEvent(activity, "find_page_add_card", "pass", 1);
		int downstatus = Integer.valueOf(applet.getIsDownload());
		if (downstatus == 1)
		{ // 已下载
			if (needsUpdate)
			{
				imageLoader.execute(applet);
				busy = false;
			}
			else
			{
				// The message and launch below run without waiting for EnterAppletCallback.
				imageLoader.executeOpr(applet, "05",
						new EnterAppletCallback(this, applet));
				activity.showMessage("进入" + applet.getAppletName()
						+ "，服务由" + applet.getAppletProvider() + "提供");
				imageLoader.launchApplet(applet, 0);
				busy = false;
			}
		}
		else if (downstatus == 3)
		{
			imageLoader.getAuthenStatus(applet, "03",
					new RefreshStoreCallback(this));
			busy = false;
		}
		else if (downstatus == 4)
		{ // 即将发布
			busy = false;
		}
		else
		{ // 根据权限
			if (CTWalletApplication.use3gNeedShow)
			{
				imageLoader.getAuthenStatus(applet, "01",
						new RefreshStoreRetryCallback(this));
				busy = false;
			}
			else
			{
				imageLoader.getAuthenStatus(applet, "01",
						new RefreshStoreNoResetCallback(this));
				busy = false;
			}
		}
	}

	@Override
	public int getCount()
	{
		// Unlike AppletAdapter, this list gives every applet a row.
		return applets.size();
	}

	@Override
	public Object getItem(int position)
	{
		return applets.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so an id names a different applet after the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		AppletViewHolder2 holder = null;
		if (convertView == null)
		{
			// Inflated without a parent, so the layout root's layout_ attributes are not applied.
			convertView = View.inflate(activity, R.layout.item_find_list_common, null);
			holder = new AppletViewHolder2(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_find_common_img_logo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_find_common_txt_name);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.item_find_common_txt_size);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.item_find_common_txt_operate);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AppletViewHolder2) convertView.getTag();
			// Clears the recycled row's old icon before the new load starts.
			holder.icon.setBackgroundDrawable(null);
		}
		String sizeString = activity.getString(R.string.applet_size);
		final AppletSearchResInfo applet = applets.get(position);
		holder.statusView.setText(getActionText(applet));

		final boolean needsUpdate = AppUtils.needsPackageUpdate(
				activity, applet.getAppPacketName(), applet.getAppVersion());
		holder.statusView.setOnClickListener(new AppletClickListener2(this, applet,needsUpdate));
		String url = CryptoUtils.base64Decode(applet.getAppletIcon());
		holder.icon.setTag(url);
		ImageLoader.getInstance().display(holder.icon,activity, new ImageLoadCallback2(this,url));
		holder.nameView.setText(applet.getAppletName());
		// Example: a size of 2048 shows as 2.0 in the applet_size format.
		float sizeFloat = Integer.valueOf(applet.getAppSize()).intValue() / 1024.0f;
		sizeString = String.format(sizeString, new DecimalFormat("##0.0").format(sizeFloat));
		holder.descriptionView.setText(sizeString);
		return convertView;
	}
}
