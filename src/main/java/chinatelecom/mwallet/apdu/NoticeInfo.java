/*
 * Mutable bean for one notice's title, description and insertion time, all kept as strings, tagged
 * with the response type name Info.
 */
package chinatelecom.mwallet.apdu;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType(value = "Info")
public class NoticeInfo {

    private String title;

    private String desc;

    /**
     * Stays the raw string; no date parsing happens here.
     */
    private String insertTime;

    public String getDesc() {
        return desc;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getTitle() {

        return title;
    }

    /**
     * The keys are capitalized (Desc, InsertTime, Title) while the properties are lowercase.
     */
    @ResponseField(key = "Desc")
    public void setDesc(String desc) {

        this.desc = desc;
    }

    @ResponseField(key = "InsertTime")
    public void setInsertTime(String insertTime) {

        this.insertTime = insertTime;
    }

    @ResponseField(key = "Title")
    public void setTitle(String title) {

        this.title = title;
    }

    @Override
    public String toString() {
        return "NoticeInfo [title=" + title + ", desc=" + desc
            + ", insertTime=" + insertTime + "]";
    }
}
