/*
 * Describes one category: its id, name, cover string, five spare text fields and a list of its
 * books. The nine-argument constructor stores the given list as is, while the eight-argument one
 * leaves it null until addBook creates it. As with CatBook, identity is the id alone.
 */
package com.zaldavel.domain.entity;

import java.util.ArrayList;

public class CategoryList {

    @SuppressWarnings("SpellCheckingInspection")
    private int id;
    private String categoryName;
    private String catCover;
    private String catField1;
    private String catField2;
    private String catField3;
    private String catField4;
    private String catField5;
    /**
     * Stays null for a category built without books until the first addBook call, so getBooks can
     * return null.
     */
    private ArrayList<CatBook> books;

    @SuppressWarnings("SpellCheckingInspection")
    public CategoryList(int id, String categoryName, String catCover, String catField1, String catField2, String catField3, String catField4, String catField5,ArrayList<CatBook> books) {
        this.id = id;
        this.categoryName = categoryName;
        this.catCover = catCover;
        this.catField1 = catField1;
        this.catField2 = catField2;
        this.catField3 = catField3;
        this.catField4 = catField4;
        this.catField5 = catField5;
        // Keeps the caller's list itself, so a change made through either reference is seen by
        // both.
        this.books = books;
    }

    public CategoryList(int id, String categoryName, String catCover, String catField1, String catField2, String catField3, String catField4, String catField5) {
        this.id = id;
        this.categoryName = categoryName;
        this.catCover = catCover;
        this.catField1 = catField1;
        this.catField2 = catField2;
        this.catField3 = catField3;
        this.catField4 = catField4;
        this.catField5 = catField5;
    }

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCatCover() {
        return catCover;
    }

    public String getCatField1() {
        return catField1;
    }

    public String getCatField2() {
        return catField2;
    }

    public String getCatField3() {
        return catField3;
    }

    public String getCatField4() {
        return catField4;
    }

    public String getCatField5() {
        return catField5;
    }

    public ArrayList<CatBook> getBooks() {
        return books;
    }

    /**
     * Creates the list on first use, so adding works on a category built by the eight-argument
     * constructor. Duplicates are not checked, so a book added twice appears twice.
     */
    public void addBook(CatBook book) {
        if (this.books == null) {
            this.books = new ArrayList<>();
        }
        this.books.add(book);
    }

    @Override
    public int hashCode() {
        // Identity is id only, as in equals.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null and for other types before casting.
        if(!(obj instanceof CategoryList)) return false;
        if(obj == this) return true;
        return ((CategoryList) obj).id == id;
    }
}
