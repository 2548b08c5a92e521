package com.zaldavel.data.database.models;

import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.domain.entity.CategoryList;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;

public class DBCategoryList extends BaseModel {

    /**
     * rowId holds `_id`. A value of 0 is what loadFromCursor() leaves when `_id` is missing or
     * NULL, and the adapter's exists() then answers false.
     */
    int rowId;

    String categoryName;

    String catCover;

    String catField1;

    String catField2;

    String catField3;

    String catField4;

    String catField5;

    /**
     * books is not a table column. The adapter never writes it, and rows read through
     * loadFromCursor() keep the empty list created here.
     */
    ArrayList<CatBook> books = new ArrayList<>();



    public CategoryList toCategoryList() {
        return new CategoryList(rowId, categoryName, catCover, catField1, catField2, catField3, catField4, catField5, books);
    }

    public int getRowId() {
        return rowId;
    }

    @Override
    public String toString() {
        return "DBCategoryList{" +
                "id=" + rowId +
                ", categoryName='" + categoryName + '\'' +
                ", catCover='" + catCover + '\'' +
                ", catField1='" + catField1 + '\'' +
                ", catField2='" + catField2 + '\'' +
                ", catField3='" + catField3 + '\'' +
                ", catField4='" + catField4 + '\'' +
                ", catField5='" + catField5 + '\'' +
                ", books=" + books +
                '}';
    }
}
