package chinatelecom.mwallet.widget.passbook;

/**
 * Told about the card shown when an item of the pass book opens: its channel type, AID and
 * delete flag ("0" means it cannot be deleted).
 */
public interface AppletDeleteCallback {

	void deleteApplet(String channelType, String aid, String status);

}
