/*
 * Mutable bean for an APDU exchange record: an index, an APDU string and a list of SW strings
 * rather than ApduCommand's single one. The getter and setter of each property carry the same
 * @ResponseField key, so the keys are index, APDU and SW.
 */
package chinatelecom.mwallet.apdu;

import chinatelecom.mwallet.annotation.ResponseField;

import java.util.List;

public class ApduResponse {

    private int     index;

    private String  apdu;

    private List<String> sw;

    @ResponseField(key = "index")
    public int getIndex() {

        return index;
    }

    @ResponseField(key = "index")
    public void setIndex(int index) {

        this.index = index;
    }

    @ResponseField(key = "APDU")
    public void setApdu(String apdu) {

        this.apdu = apdu;
    }

    @ResponseField(key = "SW")
    public void setSw(List<String> sw) {

        this.sw = sw;
    }

    @ResponseField(key = "APDU")
    public String getApdu() {

        return apdu;
    }

    @ResponseField(key = "SW")
    public List<String> getSw() {

        return sw;
    }

}
