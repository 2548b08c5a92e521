package com.zaldavel.domain.entity;

/**
 * App theme stored under "pref_theme"; BaseActivity sets AppTheme for LIGHT and AppTheme.Dark otherwise.
 */
public enum ThemeType {
    LIGHT,
    DARK
}
