/*
 * Callback that receives an Open Mobile API Channel once it has been opened.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.Channel;

public interface ChannelCallback {

    void onChannelOpened(Channel channel);
}
