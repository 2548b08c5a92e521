/*
 * Holds one manifest entry's href and media type, and carries both across a Parcel: writeToParcel
 * writes href then mediaType, and CREATOR reads the two strings back in that order into a new
 * item.
 */
package com.zaldavel.fineepublib.epubviewer.epub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of the OPF manifest. The href is relative to the OPF file.
 */
public class ManifestItem implements Parcelable {

    public static final Creator<ManifestItem> CREATOR = new Creator<ManifestItem>() {
        @Override
        public ManifestItem createFromParcel(Parcel in) {
            // The reads must match the write order, href first; swapping either side would swap
            // the two fields.
            return new ManifestItem(in.readString(), in.readString());
        }

        @Override
        public ManifestItem[] newArray(int size) {
            return new ManifestItem[size];
        }
    };

    private final String href;

    private final String mediaType;

    ManifestItem(String href, String mediaType) {
        this.href = href;
        this.mediaType = mediaType;
    }

    public String getHref() {
        return href;
    }

    String getMediaType() {
        return mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(href);
        dest.writeString(mediaType);
    }
}
