/*
 * Holds one `sections_list` row; DBSection_Adapter sets and reads these package-private fields,
 * and code outside the package reads them through the getters.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DBSection extends BaseModel {

    int rowId;

    String bookName;

    String bookFileName;

    String sectionName;

    String sectionUri;

    public String getBookFileName() {
        return bookFileName;
    }

    public String getBookName() {
        return bookName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionUri() {
        return sectionUri;
    }
}
