/*
 * Holds one applet session's Android Context, app id and secret, card id, channel id, result
 * receiver and session key, all fixed by the constructor with no setters. Only the WalletNotify
 * callback can change; it stays null until setCallback is called, so getCallback callers must
 * allow for null.
 */
package chinatelecom.mwallet.apdu;

import android.content.Context;

import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.WalletNotify;

public class AppletSession {

    private String appId;

    private String appSecret;

    private String channelId;

    private String cardId;

    private String sessionKey;

    private WalletNotify callback;

    private Context context;

    private OprResultReceiver listener;

    /**
     * Parameter order differs from field order: cardId comes before channelId, and sessionKey
     * comes last, after the listener.
     */
    public AppletSession(Context context, String appId, String appSecret, String cardId,
        String channelId, OprResultReceiver listener, String sessionKey) {

        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.cardId = cardId;
        this.channelId = channelId;
        this.listener = listener;
        this.sessionKey = sessionKey;
    }

    public Context getContext() {

        return context;
    }

    public void setCallback(WalletNotify callback) {

        this.callback = callback;
    }

    public String getAppId() {

        return appId;
    }

    public String getAppSecret() {

        return appSecret;
    }

    public String getChannelId() {

        return channelId;
    }

    public OprResultReceiver getListener() {

        return listener;
    }

    public String getCardId() {

        return cardId;
    }

    public WalletNotify getCallback() {

        return callback;
    }

    public String getSessionKey() {

        return sessionKey;
    }

}
