/*
 * Mutable bean for one FAQ entry's title and content, tagged with the response type name FAQInfo;
 * the setter keys FAQTitle and FAQContent equal the field names, capitals included.
 */
package chinatelecom.mwallet.apdu;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType(value = "FAQInfo")
public class FaqInfo {

    /**
     * The setter parameters share these capitalized field names, so the setters need this to reach
     * the fields.
     */
    private String  FAQTitle;

    private String FAQContent;

    public String getFAQContent() {
        return FAQContent;
    }

    public String getFAQTitle() {
        return FAQTitle;
    }

    @ResponseField(key = "FAQContent")
    public void setFAQContent(String FAQContent) {

        this.FAQContent = FAQContent;
    }

    @ResponseField(key = "FAQTitle")
    public void setFAQTitle(String FAQTitle) {

        this.FAQTitle = FAQTitle;
    }

    @Override
    public String toString() {
        return "FaqInfo [FAQTitle=" + FAQTitle + ", FAQContent=" + FAQContent
            + "]";
    }

}
