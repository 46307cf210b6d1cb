/*
 * Abstract source of downloaded applet cards grouped by ChannelInfo. Subclasses return the cards
 * for one channel or the whole map, and build the card views placed in a PassItemView.
 */
package chinatelecom.mwallet.applet;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.widget.passbook.PassItemView;

import java.util.List;
import java.util.Map;

public abstract class CardProvider
{

	private int	position	= -1;

	public void setPosition(int position)
	{
		this.position = position;
	}

	public abstract List<AppletDownloadedInfo> getCards(ChannelInfo channelInfo);

	public abstract Map<ChannelInfo, List<AppletDownloadedInfo>> getCardMap();

	public abstract View[] createCardViews(ChannelInfo channelInfo, PassItemView container);

}
