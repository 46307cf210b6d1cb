/*
 * Keeps the applet sessions in one process-wide manager and starts SeOprService with intents built
 * from them. startSeOpr must run first: it creates and stores the session whose result receiver
 * and identifiers the later send methods reuse. Each send method looks up a session by key, or
 * takes the oldest stored one when the key is empty, and then fills the intent extras. The boolean
 * results report only whether a session was found and the intent was sent; the operation's real
 * outcome comes back later through the session's OprResultReceiver.
 */
package chinatelecom.mwallet.appservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.util.LogUtil;

import java.util.LinkedHashMap;

public class SeOprManager {
    private static SeOprManager instance;
    /**
     * Insertion order matters: the empty-key fallback in the send methods picks the first entry in
     * iteration order.
     */
    private LinkedHashMap<String, AppletSession> sessions;
    
    private SeOprManager() {
        sessions = new LinkedHashMap<String, AppletSession>();
    }
    
    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static SeOprManager getInstance() {
        if (instance == null) {
            instance = new SeOprManager();
        }
        return instance;
    }
    
    public AppletSession getSession(String key) {
        return sessions==null?null:sessions.get(key);
    }
    
    /**
     * Removing the key before putting it moves a replaced session to the end of the insertion
     * order, because LinkedHashMap keeps an existing key's original position on put. For example,
     * after putting A and then B, putting A again leaves B first, so the empty-key fallback then
     * picks B.
     */
    public void putSession(String key, AppletSession session) {
        if (sessions == null) {
            sessions = new LinkedHashMap<String, AppletSession>();
        } else {
            if (sessions.containsKey(key)) {
                sessions.remove(key);
            }
        }
        sessions.put(key, session);
    }
    
	/**
	 * Always returns true once the service start has been requested; success or failure of the
	 * operation reaches lis later.
	 */
	public boolean startSeOpr(String key, Context context, String channelId,
			String ssdAIDkey, OprCallback lis) {
		LogUtil.logVerbose("SeOprManager-----startSeOpr" + channelId);
		// The handler uses the main Looper, so lis.onResult runs on the main thread no matter
		// which thread calls this.
		Handler handler = new ManagerHandler(this, context.getMainLooper());
		OprResultReceiver resultReceiver = new OprResultReceiver(handler, lis);// 异步、，receiver
		AppletSession session = new AppletSession(context, key, "1",
				"com.unionpay.mobile.tsm.telecom", channelId, resultReceiver,
				"1");
		putSession(key, session);
		Intent i = new Intent(session.getContext(), SeOprService.class);
		i.putExtra("chinatelecom.mwallet.resultreceive",
				session.getListener());
		// The type is the channel id with the prefix 1212, so channel id 05 gives 121205.
		i.putExtra("Se_Opr_Type", "1212" + channelId);
		i.putExtra("Se_Opr_AID", session.getAppId());
		i.putExtra("Se_Opr_Applet_Version", session.getAppSecret());
		i.putExtra("Se_Opr_domain", session.getSessionKey());

		i.putExtra("ssdAIDkey", ssdAIDkey);
		// The auth-code extra is sent empty on this first request.
		i.putExtra("operAuthCodeskey", "");

		session.getContext().startService(i);

		return true;
	}
	/**
	 * Returns false when no session matches key and key is not empty, or when no sessions are
	 * stored.
	 */
	public boolean sendSeOpr(String key, String ssdAIDkey, String opeAuthCodeskey) {
        AppletSession aslet;
        if (sessions == null) {
            return false;
        }
        aslet = sessions.get(key);
        // An empty key falls back to the first registered session
        if (key.equals("") && sessions.size() > 0) {
            aslet = sessions.values().iterator().next();
        }
        if (aslet == null) {
            return false;
        }
        Intent i = new Intent(aslet.getContext(), SeOprService.class);
        i.putExtra("chinatelecom.mwallet.resultreceive", aslet.getListener());
        i.putExtra("Se_Opr_Type", aslet.getChannelId());
        i.putExtra("Se_Opr_AID", aslet.getAppId());
        i.putExtra("ssdAIDkey", ssdAIDkey);
        i.putExtra("operAuthCodeskey", opeAuthCodeskey);
        aslet.getContext().startService(i);
        return true;
    }
	
	/**
	 * Type 02 is rewritten to 04 before it is sent; every other type passes through unchanged.
	 */
	public boolean sendOprUpdate(String key, String type, String OperAuthCodes, boolean bOprUpDateAC ) {
		if("02".equals(type)){
			type = "04";
		}
        AppletSession aslet;
        if (sessions == null) {
            return false;
        }
        aslet = sessions.get(key);
        if (key.equals("") && sessions.size() > 0) {
            aslet = sessions.values().iterator().next();
        }
        if (aslet == null) {
            return false;
        }
        Intent i = new Intent(aslet.getContext(), SeOprService.class);
        i.putExtra("chinatelecom.mwallet.resultreceive", aslet.getListener());
        i.putExtra("Se_Opr_Type", type);
        i.putExtra("Se_Opr_AID", aslet.getAppId());
        i.putExtra("operAuthCodeskey", OperAuthCodes);
        i.putExtra("OprUpDateACkey", bOprUpDateAC);
        aslet.getContext().startService(i);
        return true;
    }
	
    /**
     * Before looking at the type, this returns false when the session's key is the string 0, so no
     * intent is sent for such a session.
     */
    public boolean sendOprResult(boolean bResult, String enumOprType, String key) {         
         AppletSession aslet;
         if (sessions == null) {
             return false;
         }
         aslet = sessions.get(key);
         if (key.equals("") && sessions.size() > 0) {
             aslet = sessions.values().iterator().next();
         }
         if (aslet == null) {
             return false;
         }
         if ("0".equals(aslet.getSessionKey())) {
             return false;
         }
         // Types 01 through 04 become 1111, 2222, 3333 and 4444, so 03 is sent as 3333; any other
         // value is sent as it is.
         if ("01".equals(enumOprType)) {
             enumOprType = "1111";
         } else if ("02".equals(enumOprType)) {
             enumOprType = "2222";
         } else if ("03".equals(enumOprType)) {
             enumOprType = "3333";
         }else if ("04".equals(enumOprType)){
        	 enumOprType = "4444";
         }
         Intent i = new Intent(aslet.getContext(), SeOprService.class);
         i.putExtra("chinatelecom.mwallet.resultreceive", aslet.getListener());
         i.putExtra("oprResultkey", bResult);
         i.putExtra("Se_Opr_Type", enumOprType);
         i.putExtra("Se_Opr_AID", aslet.getAppId());
         aslet.getContext().startService(i);

         return true;
     }

    /**
     * Resends the session's stored channel id as the type and its app secret as the applet
     * version, with no auth codes.
     */
    public boolean sendAppletOpr(String key){
    	AppletSession aslet;
        if (sessions == null) {
            return false;
        }
        aslet = sessions.get(key);
        if (key.equals("") && sessions.size() > 0) {
            aslet = sessions.values().iterator().next();
        }
        if (aslet == null) {
            return false;
        }
        Intent i = new Intent(aslet.getContext(), SeOprService.class);
        i.putExtra("chinatelecom.mwallet.resultreceive", aslet.getListener());
        i.putExtra("Se_Opr_Type", aslet.getChannelId());
        i.putExtra("Se_Opr_AID", aslet.getAppId());
        i.putExtra("Se_Opr_Applet_Version", aslet.getAppSecret());
        aslet.getContext().startService(i);
        
        return true;
    }
    
    /**
     * Checks only the exact key, so an empty key returns false unless a session was stored under
     * the empty string.
     */
    public boolean hasSession(String key) {
        return sessions==null?false:sessions.containsKey(key);
    }
}
