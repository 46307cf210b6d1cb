/*
 * Channel callback passed by modifyUid; an opened channel overwrites the static
 * SeServiceHandler.channel, so the latest channel wins.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.Channel;

class ModifyUidChannelCallback implements ChannelCallback {

	final WalletServiceStub owner;

	ModifyUidChannelCallback(WalletServiceStub walletServiceStub) {
		owner = walletServiceStub;
	}

	@Override
	public void onChannelOpened(Channel channel) {
		SeServiceHandler.channel = channel;
	}

}
