package com.zaldavel.domain.entity;

/**
 * Reader text size, smallest first; the name is the body class that the reader stylesheet sizes.
 */
public enum FontSize {
    TextSizeOne,
    TextSizeTwo,
    TextSizeThree,
    TextSizeFour,
    TextSizeFive
}
