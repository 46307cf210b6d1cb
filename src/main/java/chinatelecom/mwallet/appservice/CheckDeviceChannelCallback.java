/*
 * Channel callback passed by checkDevices; each opened channel is stored in the static
 * SeServiceHandler.channel, replacing any earlier one.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.Channel;

class CheckDeviceChannelCallback implements ChannelCallback {

	final WalletServiceStub owner;

	CheckDeviceChannelCallback(WalletServiceStub walletServiceStub) {
		owner = walletServiceStub;
	}

	@Override
	public void onChannelOpened(Channel channel) {
		SeServiceHandler.channel = channel;
	}

}
