/*
 * Adds a UID and an available-space string to AppletInfo; its setters carry no @ResponseField key,
 * and it keeps Object equality, unlike AppletDownloadedInfo.
 */
package chinatelecom.mwallet.apdu;

public class CardInfo extends AppletInfo {

    private String  uID;

    private String cardAvailableSpace;

    public String getCardAvailableSpace() {
        return cardAvailableSpace;
    }

    public String getuID() {
        return uID;
    }

    public void setCardAvailableSpace(String cardAvailableSpace) {
        this.cardAvailableSpace = cardAvailableSpace;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

}
