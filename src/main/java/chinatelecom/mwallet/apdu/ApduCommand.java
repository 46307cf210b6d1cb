/*
 * Mutable bean holding one APDU string with its index and a single status-word string; setters
 * store values as given, with no checks, and unset fields stay null or 0.
 */
package chinatelecom.mwallet.apdu;

public class ApduCommand {

    private int     index;

    private String  apdu;

    private String sw;

    public int getIndex() {

        return index;
    }

    public void setIndex(int index) {

        this.index = index;
    }

    public void setApdu(String apdu) {

        this.apdu = apdu;
    }

    public String getApdu() {

        return apdu;
    }

    public void setSw(String sw) {

        this.sw = sw;
    }

    public String getSw() {

        return sw;
    }

}
