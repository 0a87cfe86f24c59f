/*
 * Holds a forum post type with an image, an id, a name and a selection flag. It passes through a
 * Parcel as three strings and then a byte. The Parcel constructor reads them back in that same
 * order, and CREATOR hands the framework that constructor.
 */
package com.smart.property.owner.body;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumTypeBody implements Parcelable {

    public String imgUri;
    public String postTypeId;
    public String postTypeName;
    public boolean isSelect;

    public ForumTypeBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUri);
        dest.writeString(this.postTypeId);
        dest.writeString(this.postTypeName);
        // Stored as one byte, 1 for true and 0 for false, and decoded with != 0 on read. A new
        // line added here needs a matching read at the same position.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ForumTypeBody(Parcel in) {
        this.imgUri = in.readString();
        this.postTypeId = in.readString();
        this.postTypeName = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<ForumTypeBody> CREATOR = new Creator<ForumTypeBody>() {
        @Override
        public ForumTypeBody createFromParcel(Parcel source) {
            return new ForumTypeBody(source);
        }

        @Override
        public ForumTypeBody[] newArray(int size) {
            return new ForumTypeBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
