/*
 * Mutable bean for one channel's type, name and transaction icon strings, tagged with the response
 * type name ChannelInformation; each setter's @ResponseField key equals its property name.
 */
package chinatelecom.mwallet.apdu;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType(value = "ChannelInformation")
public class ChannelInfo {

    /**
     * Bound to the same key channelType as AppletInfo.setChannelType.
     */
    private String channelType;

    private String channelName;

    private String channelTransIcon;

    public String getChannelName() {

        return channelName;
    }

    public String getChannelTransIcon() {

        return channelTransIcon;
    }

    public String getChannelType() {

        return channelType;
    }

    @ResponseField(key = "channelName")
    public void setChannelName(String channelName) {

        this.channelName = channelName;
    }

    @ResponseField(key = "channelTransIcon")
    public void setChannelTransIcon(String channelTransIcon) {

        this.channelTransIcon = channelTransIcon;
    }

    @ResponseField(key = "channelType")
    public void setChannelType(String channelType) {

        this.channelType = channelType;
    }

    /**
     * Prints all three fields, and unset ones appear as null.
     */
    @Override
    public String toString() {
        return "ChannelInfo [channelType=" + channelType + ", channelName="
            + channelName + ", channelTransIcon=" + channelTransIcon + "]";
    }

}
