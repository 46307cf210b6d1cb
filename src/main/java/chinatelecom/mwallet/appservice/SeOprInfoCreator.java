/*
 * Parcelable creator that ignores the parcel's contents and returns the shared SeServiceHandler
 * instance built from its static context and listener fields.
 */
package chinatelecom.mwallet.appservice;

import android.os.Parcel;
import android.os.Parcelable;

class SeOprInfoCreator implements Parcelable.Creator<SeServiceHandler> {

    /**
     * No data is read from the parcel; the result depends only on the static state
     * SeServiceHandler.getInstance uses.
     */
    public SeServiceHandler parse(Parcel in) {
        return SeServiceHandler.getInstance(SeServiceHandler.context,
                SeServiceHandler.listener);
    }

    public SeServiceHandler[] newTypedArray(int size) {
        return null;
    }

    @Override
    public SeServiceHandler createFromParcel(Parcel source) {
        return parse(source);
    }

    @Override
    public SeServiceHandler[] newArray(int size) {
        return newTypedArray(size);
    }
}
