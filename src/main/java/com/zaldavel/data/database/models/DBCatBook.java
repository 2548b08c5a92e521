/*
 * Holds a catalog-book row and turns it into the domain CatBook through toCatBook(). toString()
 * prints every field, including the cover bytes element by element.
 */
package com.zaldavel.data.database.models;

import com.zaldavel.domain.entity.CatBook;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Arrays;

public class DBCatBook extends BaseModel {

    int id;

    int catId;

    String bookPath;

    String bookName;

    String bookAuthor;

    String bookCover;

    String bookStyle;

    String bookField1;

    String bookField2;

    String bookField3;

    String bookField4;

    String bookField5;

    /**
     * cover is the one field that toCatBook() does not pass on.
     */
    byte[] cover;

    public int getCatId() {
        return catId;
    }

    public CatBook toCatBook() {
        // The arguments are positional and eight Strings run in a row, so a swapped pair would
        // still compile.
        return new CatBook(id, catId, bookPath, bookName,
                bookAuthor, bookCover, bookStyle,
                bookField1, bookField2, bookField3,
                bookField4, bookField5);
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null cover as "null" and a large cover byte by byte.
        return "DBCatBook{" +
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
}
