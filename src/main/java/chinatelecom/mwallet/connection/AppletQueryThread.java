/*
 * Fetches a user authentication status for one applet on a background thread and hands it back
 * through AppletQueryHandler. queryApplet passes appId, the applet's AID and version, and token to
 * service.getUserAuthenStatus, then reads getCertificationStatus from the parsed reply. A null
 * reply or any exception leaves the result as an empty string. The message is posted in every case
 * unless interrupt has already cleared handler.
 */
package chinatelecom.mwallet.connection;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.tsm.TsmResponseParser;

public class AppletQueryThread extends Thread {

	private AppletInfo appletInfo;
	private WebServiceConnection service;
	private String token;
	private String appId;
	@SuppressLint("HandlerLeak")
	private Handler handler = new AppletQueryHandler(this);
	AppletQueryListener listener;

	public AppletQueryThread(String appId, AppletInfo appletInfo, String token,
			AppletQueryListener listener, WebServiceConnection service) {
		this.appId = appId;
		this.appletInfo = appletInfo;
		this.token = token;
		this.listener = listener;
		this.service = service;
	}

	private void queryApplet() {
		String status_authentication = "";
		try {
			TsmResponseParser obj = service.getUserAuthenStatus(
					this.appId, this.appletInfo.getAppletAID(),
					this.appletInfo.getAppletVersion(), this.token);
			if (obj == null) {
				status_authentication = "";
			} else {
				status_authentication = obj.getCertificationStatus();
			}

		} catch (KeyManagementException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = new Message();
		msg.obj = status_authentication;
		// Reading handler once means a concurrent interrupt, which nulls the field, cannot cause a
		// null dereference here.
		Handler h = handler;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	@Override
	public void interrupt() {
		super.interrupt();
		handler = null;
		listener = null;
	}

	@Override
	public void run() {
		queryApplet();
	}
}
