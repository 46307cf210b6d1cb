/*
 * Channel callback passed by upDateCommGPAC; each opened channel replaces the value held in the
 * static SeServiceHandler.channel.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.Channel;

class UpdateCommChannelCallback implements ChannelCallback {

	final WalletServiceStub owner;

	UpdateCommChannelCallback(WalletServiceStub walletServiceStub) {
		owner = walletServiceStub;
	}

	@Override
	public void onChannelOpened(Channel channel) {
		SeServiceHandler.channel = channel;
	}

}
