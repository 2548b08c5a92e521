package com.zaldavel.domain.entity;

/**
 * Reader font; the name is the body class that the reader stylesheet maps to a font family.
 */
public enum FontName {
    None,
    Vazir,
    Nazanin,
    DroidKufi
}
