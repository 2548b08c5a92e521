package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Bookmark extends BaseModel {

    int id;

    String fileName;

    String bookPath;

    String bookName;

    int navIndex;

    float scrollPercent;

    String firstWord;

    public Bookmark() {
        super();
    }

    public Bookmark(String bookPath, String bookName, int navIndex, float scrollPercent, String firstWord) {
        this.bookPath = bookPath;
        this.bookName = bookName;
        this.navIndex = navIndex;
        this.scrollPercent = scrollPercent;
        this.firstWord = firstWord;
    }

    // Keeps the given path as file name and stores its hash code as book path
    @Override
    public void save() {
        // fileName has to be taken before bookPath is overwritten. A bookmark that has its file
        // name already (saved before, or loaded back) keeps both. A null bookPath throws here. For
        // example, "ab" hashes to 97*31+98 = 3105, so bookPath becomes "3105"; other paths can
        // give a negative hash such as "-42".
        if (fileName == null) {
            fileName = bookPath;
            bookPath = String.valueOf(fileName.hashCode());
        }
        super.save();
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public int getId() {
        return id;
    }

    public int getNavIndex() {
        return navIndex;
    }

    public float getScrollPercent() {
        return scrollPercent;
    }

    @Override
    public String toString() {
        return "Bookmark{" +
               "id=" + id +
               ", fileName='" + fileName + '\'' +
               ", bookPath='" + bookPath + '\'' +
               ", bookName='" + bookName + '\'' +
               ", navIndex=" + navIndex +
               ", scrollPercent=" + scrollPercent +
               ", firstWord='" + firstWord + '\'' +
               '}';
    }
}
