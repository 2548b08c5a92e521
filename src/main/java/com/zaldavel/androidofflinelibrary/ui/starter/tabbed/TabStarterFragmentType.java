/*
 * Maps the five starter tabs to ViewPager positions, numbered in reverse of declaration order:
 * DatabaseSection is page 0 and Books is page 4.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

public enum TabStarterFragmentType {

    Books(4),
    Indexes(3),
    TreeBookmark(2),
    Favorites(1),
    DatabaseSection(0),
    ;

    private final int value;

    TabStarterFragmentType(int value) {
        this.value = value;
    }

    public static TabStarterFragmentType fromValue(int value) {

        for(TabStarterFragmentType tabStarterFragmentType: values()){
            if(tabStarterFragmentType.getValue() == value){
                return tabStarterFragmentType;
            }
        }

        // Any unknown value, such as 7 or -1, falls back to Books.
        return Books;
    }

    public int getValue() {
        return value;
    }
}
