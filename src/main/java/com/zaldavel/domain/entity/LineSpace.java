package com.zaldavel.domain.entity;

/**
 * Reader line height, smallest first; the name is the body class that the reader stylesheet spaces.
 */
public enum LineSpace {
    LineSpace1,
    LineSpace2,
    LineSpace3,
    LineSpace4
}
