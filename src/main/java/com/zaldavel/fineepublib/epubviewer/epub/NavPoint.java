package com.zaldavel.fineepublib.epubviewer.epub;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the table of contents.
 */
public class NavPoint implements Parcelable {

    public static final Creator<NavPoint> CREATOR = new Creator<NavPoint>() {
        @Override
        public NavPoint createFromParcel(Parcel in) {
            return new NavPoint(in.readString(), in.readString(),
                    in.readParcelable(Uri.class.getClassLoader()), in.readInt());
        }

        @Override
        public NavPoint[] newArray(int size) {
            return new NavPoint[size];
        }
    };

    private final String title;

    private final String contentSrc;

    private final Uri contentPath;

    private final int order;

    NavPoint(String title, String contentSrc, Uri contentPath, int order) {
        this.title = title;
        this.contentSrc = contentSrc;
        this.contentPath = contentPath;
        this.order = order;
    }

    /**
     * The text of the navLabel.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The src of the entry as the NCX writes it, with its #anchor if it has one.
     */
    public String getContentSrc() {
        return contentSrc;
    }

    /**
     * The src resolved to the book's Uri, e.g. http://localhost/Text/ch2.xhtml#s1.
     */
    public Uri getContentPath() {
        return contentPath;
    }

    /**
     * The playOrder of the entry.
     */
    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return title + " (" + contentSrc + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(contentSrc);
        dest.writeParcelable(contentPath, flags);
        dest.writeInt(order);
    }
}
