/*
 * Backs a horizontal list of applets. Each row shows an icon, name, size and an action button
 * whose label comes from the applet's download and authorization status. getView binds each row,
 * runs the package-update check and attaches an AppletClickListener. That listener, or the confirm
 * dialog it opens, calls performAction, which hands the work to the SeOprExecutor along with one
 * of the callback classes. The package-private fields activity, handler, appletOps and busy are
 * state shared with those helper classes.
 */
package chinatelecom.mwallet.applet;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

import java.text.DecimalFormat;
import java.util.List;

public class AppletAdapter extends BaseAdapter
{
	boolean								ready	= false;
	NfcHelpFragment						activity;
	private List<TypeInfo>				items	= null;
	private List<AppletSearchResInfo>	applets	= null;
	/**
	 * Receives the download progress and result messages that DownloadCallback posts.
	 */
	Handler								handler;
	SeOprExecutor						appletOps;
	private OneButtonDialog				dialog	= null;
	/**
	 * HelpNavigateListener passes this code when it starts the help screen for a result, so the
	 * fragment can tell that result apart.
	 */
	static int							helpRequestCode	= 10001; // Activity
																// request
																// code
	boolean								busy = false;;

	public AppletAdapter(final NfcHelpFragment activity,
			List<TypeInfo> itemsList, final List<AppletSearchResInfo> appletList, final Handler handler)
	{
		this.activity = activity;
		items = itemsList;
		applets = appletList;
		this.handler = handler;
		// One executor per adapter, bound to the fragment; every applet operation started from
		// this list goes through it.
		this.appletOps = new SeOprExecutor(activity);
	}

	/**
	 * isDownload (downstatus) chooses the branch and authresult (authstatus) refines it; any value
	 * that matches no branch keeps the apply label. Both fields must parse as integers, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	private String getActionText(AppletSearchResInfo applet)
	{
		int downstatus = Integer.valueOf(applet.getIsDownload());
		int authstatus = Integer.valueOf(applet.getAuthresult());
		// A missing isAllDownload counts as 0, so the one-key label is not used.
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
			// This check runs after the authstatus chain, so it overrides it. For example,
			// downstatus 0, authstatus 1 and allDown 1 give the one-key download label, not
			// download-now.
			if (allDown == 1)
			{
				textOpr = activity.getResources().getString(R.string.applet_detail_type_onekey_download);
			}
		}
		else if (downstatus == 2)
		{
			// For downstatus 2, only authstatus 1 and 8 change the label; authstatus 0 keeps
			// apply.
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
	 * Branches on downstatus. Downloaded applets are either updated or entered; 3 requests auth
	 * status with code 03; 4 only clears busy; any other value requests auth status with code 01,
	 * with the callback chosen by use3gNeedShow. Every branch clears busy before returning, and
	 * the callbacks clear it again when they fire.
	 */
	final void performAction(final AppletSearchResInfo applet, final boolean needsUpdate)
	{
		// 根据条件分别执行各种操作
		LogUtil.logVerbose("doPlug");
		LogUtil.logDebug("消息通知状态  " + applet.getMsgStatus());
		StatService.onEvent(activity, "find_page_add_card", "pass", 1);
		int downstatus = Integer.valueOf(applet.getIsDownload());
		if (downstatus == 1)
		{ // 已下载
			LogUtil.logVerbose("appStatus == 1");
			// needsUpdate is the version check made when the row was bound. When it is true,
			// execute runs instead of entering the applet.
			if (needsUpdate)
			{
				appletOps.execute(applet);
				busy = false;
			}
			else
			{
				// The message and launch below run as soon as executeOpr returns, without waiting
				// for AppletActionCallback.
				appletOps.executeOpr(applet, "05",
						new AppletActionCallback(this, applet));
				activity.showMessage("进入" + applet.getAppletName()
						+ "，服务由" + applet.getAppletProvider() + "提供");
				appletOps.launchApplet(applet, 0);
				busy = false;
			}
		}
		else if (downstatus == 3)
		{
			LogUtil.logVerbose("appStatus == 3");
			appletOps.getAuthenStatus(applet, "03",
					new StoreRefreshCallbackA(this));
			busy = false;
		}
		else if (downstatus == 4)
		{ // 即将发布
			LogUtil.logVerbose("appStatus == 4");
			busy = false;
		}
		else
		{ // 根据权限
			LogUtil.logVerbose("appStatus == else");
			if (CTWalletApplication.use3gNeedShow)
			{
				appletOps.getAuthenStatus(applet, "01",
						new StoreRefreshCallbackB(this));
				busy = false;
			}
			else
			{
				appletOps.getAuthenStatus(applet, "01",
						new StoreRefreshCallbackC(this));
				busy = false;
			}
		}
	}

	/**
	 * With 20 applets the list reports 15, so positions 15 to 19 are never bound.
	 */
	@Override
	public int getCount()
	{
		// At most 15 applets are shown
		return applets.size() < 15 ? applets.size() : 15;
	}

	@Override
	public Object getItem(int position)
	{
		return applets.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LogUtil.logVerbose("-----------applets" + applets.size() + "");
		AppletViewHolder holder = null;
		// Only new rows are inflated and have their views looked up; recycled rows reuse the
		// holder stored as the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_list_type_horizon, parent, false);
			holder = new AppletViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_applet_icon);
			holder.name = (TextView) convertView.findViewById(R.id.text_applet_name);
			holder.size = (TextView) convertView.findViewById(R.id.text_applet_size);
			holder.operate = (TextView) convertView.findViewById(R.id.text_applet_operate);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AppletViewHolder) convertView.getTag();
			// Clears the previous applet's icon so it does not show while the new one loads.
			holder.icon.setBackgroundResource(0);
		}
		String sizeString = activity.getString(R.string.applet_size);
		final AppletSearchResInfo applet = applets.get(position);

		holder.operate.setText(getActionText(applet));

		// Computed for every row whatever its status; performAction reads it only for downloaded
		// applets.
		final boolean needsUpdate = AppUtils.needsPackageUpdate(
				activity, applet.getAppPacketName(), applet.getAppVersion());
		holder.operate.setOnClickListener(new AppletClickListener(this, applet, needsUpdate));
		String url = CryptoUtils.base64Decode(applet.getAppletIcon());
		// The decoded URL is stored on the view so ImageLoadCallback can drop a load that finishes
		// after the view has been reused for another row.
		holder.icon.setTag(url);
		ImageLoader.getInstance().display(holder.icon,
					activity, new ImageLoadCallback(this,url));
		holder.name.setText(applet.getAppletName());
		// The size is divided by 1024 and shown with one decimal: 1536 gives 1.5, and 100 gives
		// 0.1.
		float sizeFloat = Integer.valueOf(applet.getAppSize()).intValue() / 1024.0f;
		sizeString = String.format(sizeString, new DecimalFormat("##0.0").format(sizeFloat));
		holder.size.setText(sizeString);
		return convertView;
	}
}
