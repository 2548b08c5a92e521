/*
 * Four language choices, with DEVICE listed before the three named languages.
 */
package com.zaldavel.domain.entity;

public enum Language {
    DEVICE,
    ENGLISH,
    ARABIC,
    PERSIAN
}
