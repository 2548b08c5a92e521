/*
 * Carries one book of a category: its id, the owning category id, its file path, display strings,
 * five spare text fields and optional cover bytes. It can be passed between Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor must write and read the same
 * twelve values in the same order. Equality and hashing rest on id alone, so instances with the
 * same id count as one in sets and maps, whatever their other fields hold.
 */
package com.zaldavel.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

@SuppressWarnings("SpellCheckingInspection")
public class CatBook  implements Parcelable{
    /**
     * Sole basis of equals and hashCode.
     */
    private int id;
    /**
     * Id of the owning category, which setCatId can change after creation.
     */
    private int catId;
    private String bookPath;
    private String bookName;
    private String bookAuthor;
    private String bookCover;
    private String bookStyle;
    private String bookField1;
    private String bookField2;
    private String bookField3;
    private String bookField4;
    private String bookField5;
    /**
     * Image bytes that neither constructor sets; only setCover fills them, and they are not
     * written to the parcel.
     */
    private byte[] cover;

    public CatBook(int id, int catId, String bookPath, String bookName, String bookAuthor, String bookCover, String bookStyle, String bookField1, String bookField2, String bookField3, String bookField4, String bookField5) {
        this.id = id;
        this.catId = catId;
        this.bookPath = bookPath;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookCover = bookCover;
        this.bookStyle = bookStyle;
        this.bookField1 = bookField1;
        this.bookField2 = bookField2;
        this.bookField3 = bookField3;
        this.bookField4 = bookField4;
        this.bookField5 = bookField5;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte of cover, so this string grows with the image size; a
        // null cover prints as "null".
        return "CatBook{" +
                "id=" + id +
                ", catId=" + catId +
                ", bookPath='" + bookPath + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookCover='" + bookCover + '\'' +
                ", bookStyle='" + bookStyle + '\'' +
                ", bookField1='" + bookField1 + '\'' +
                ", bookField2='" + bookField2 + '\'' +
                ", bookField3='" + bookField3 + '\'' +
                ", bookField4='" + bookField4 + '\'' +
                ", bookField5='" + bookField5 + '\'' +
                ", cover=" + Arrays.toString(cover) +
                '}';
    }

    public int getId() {
        return id;
    }

    public int getCatId() {
        return catId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public byte[] getCover() {
        return cover;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public void setCover(byte[] cover) {
        this.cover = cover;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookField1() {
        return bookField1;
    }

    public void setBookField1(String bookField1) {
        this.bookField1 = bookField1;
    }

    public String getBookField2() {
        return bookField2;
    }

    public void setBookField2(String bookField2) {
        this.bookField2 = bookField2;
    }

    public String getBookField3() {
        return bookField3;
    }

    public void setBookField3(String bookField3) {
        this.bookField3 = bookField3;
    }

    public String getBookField4() {
        return bookField4;
    }

    public void setBookField4(String bookField4) {
        this.bookField4 = bookField4;
    }

    public String getBookField5() {
        return bookField5;
    }

    public void setBookField5(String bookField5) {
        this.bookField5 = bookField5;
    }

    public String getBookStyle() {
        return bookStyle;
    }

    public void setBookStyle(String bookStyle) {
        this.bookStyle = bookStyle;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Identity is id only, as in equals.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast is
        // attempted.
        if(!(obj instanceof CatBook)) return false;
        if(obj == this) return true;
        return ((CatBook) obj).id == id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sets the parcel order: two ints, then ten strings. The Parcel constructor reads them
        // back in exactly this sequence, so adding or reordering a value on only one side shifts
        // every later value.
        dest.writeInt( this.id);
        dest.writeInt( this.catId);
        dest.writeString( this.bookPath);
        dest.writeString( this.bookName);
        dest.writeString( this.bookAuthor);
        dest.writeString( this.bookCover);
        dest.writeString( this.bookStyle);
        dest.writeString( this.bookField1);
        dest.writeString( this.bookField2);
        dest.writeString( this.bookField3);
        dest.writeString( this.bookField4);
        dest.writeString( this.bookField5);


    }

    /**
     * Android looks up this field by name to rebuild instances from a parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<CatBook> CREATOR
            = new Creator<CatBook>() {
        public CatBook createFromParcel(Parcel in) {
            return new CatBook(in);
        }

        public CatBook[] newArray(int size) {
            return new CatBook[size];
        }
    };

    /**
     * Reads in writeToParcel's order; cover is not read, so it stays null after the round trip.
     */
    private CatBook(Parcel in) {
        this.id  = in.readInt();
        this.catId  = in.readInt();
        this.bookPath  = in.readString();
        this.bookName  = in.readString();
        this.bookAuthor  = in.readString();
        this.bookCover  = in.readString();
        this.bookStyle  = in.readString();
        this.bookField1  = in.readString();
        this.bookField2  = in.readString();
        this.bookField3  = in.readString();
        this.bookField4  = in.readString();
        this.bookField5  = in.readString();
    }
}
