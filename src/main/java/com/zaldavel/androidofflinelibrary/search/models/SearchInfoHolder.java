/*
 * Carries one search hit (book id, name, title, page number and a styled word span) and can be
 * passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, and the framework uses CREATOR to rebuild
 * instances.
 */
package com.zaldavel.androidofflinelibrary.search.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

public class SearchInfoHolder implements Parcelable {

    public static final Parcelable.Creator<SearchInfoHolder> CREATOR = new Parcelable.Creator<SearchInfoHolder>() {
	public SearchInfoHolder createFromParcel(Parcel in) {
	    return new SearchInfoHolder(in);
	}

	public SearchInfoHolder[] newArray(int size) {
	    return new SearchInfoHolder[size];
	}
    };

    private String bookId;
    private String bookName;
    private String bookTitle;
    private SpannableString wordSpan;
    private int pageNumber;

    public String getBookId() {
	return bookId;
    }

    public String getBookName() {
	return bookName;
    }

    public String getBookTitle() {
	return bookTitle;
    }

    public int getPageNumber() {
	return pageNumber;
    }

    public SpannableString getWordSpan() {
	return wordSpan;
    }


    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	// Fields are written in the order id, name, title, page, span, and the Parcel constructor
	// reads them in exactly this sequence. Adding a field means changing both places.
	dest.writeString(this.bookId);
	dest.writeString(this.bookName);
	dest.writeString(this.bookTitle);
	dest.writeInt(this.pageNumber);
	// TextUtils writes the spans along with the text, which a plain writeString would drop.
	TextUtils.writeToParcel(this.wordSpan, dest, flags);
    }

    public SearchInfoHolder(String epubId, String epubName, String bookTitle, SpannableString wordSpanned,
		    int pageNumber) {
	this.bookId = epubId;
	this.bookName = epubName;
	this.bookTitle = bookTitle;
	this.wordSpan = wordSpanned;
	this.pageNumber = pageNumber;
    }

    private SearchInfoHolder(Parcel in) {
	this.bookId = in.readString();
	this.bookName = in.readString();
	this.bookTitle = in.readString();
	this.pageNumber = in.readInt();
	this.wordSpan = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);

    }

}
