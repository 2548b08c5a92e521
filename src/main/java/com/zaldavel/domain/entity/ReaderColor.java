/*
 * Reader background colours, each with a lower-case name that toString returns; None and Cream
 * share "cream".
 */
package com.zaldavel.domain.entity;

public enum ReaderColor {

    None("cream"),
    Cream("cream"),
    Black("black"),
    Grey("grey");

    @Override
    public String toString() {
        return name;
    }

    private final String name;

    ReaderColor(String name) {
        this.name = name;
    }

    public boolean equalsName(String otherName) {
        return otherName != null && name.equals(otherName);
    }
}
