/*
 * Channel callback passed by updateUnionApp; an opened channel is stored in the static
 * SeServiceHandler.channel, overwriting the previous one.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.Channel;

class UnionChannelCallback implements ChannelCallback {

	final WalletServiceStub owner;

	UnionChannelCallback(WalletServiceStub walletServiceStub) {
		owner = walletServiceStub;
	}

	@Override
	public void onChannelOpened(Channel channel) {
		SeServiceHandler.channel = channel;
	}

}
