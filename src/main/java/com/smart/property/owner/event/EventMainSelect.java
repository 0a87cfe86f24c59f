/*
 * Message object carrying an int type, optionally with a PushBody, and Parcelable so it can pass
 * through an Android Parcel. The parcel form holds just the type int, written in writeToParcel and
 * read back in the Parcel constructor.
 */
package com.smart.property.owner.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.smart.property.owner.push.PushBody;

public class EventMainSelect implements Parcelable {

    /**
     * Preset type codes; the constructors accept any int, not only these.
     */
    public static final int TYPE_MALL = 2;
    public static final int TYPE_SERVICE = 3;
    public static final int TYPE_TALK = 1000;

    public EventMainSelect(int type) {
        this.type = type;
    }

    public EventMainSelect(int type, PushBody pushBody) {
        this.type = type;
        this.pushBody = pushBody;
    }

    public PushBody pushBody;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    protected EventMainSelect(Parcel in) {
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<EventMainSelect> CREATOR = new Parcelable.Creator<EventMainSelect>() {
        @Override
        public EventMainSelect createFromParcel(Parcel source) {
            return new EventMainSelect(source);
        }

        @Override
        public EventMainSelect[] newArray(int size) {
            return new EventMainSelect[size];
        }
    };
}
