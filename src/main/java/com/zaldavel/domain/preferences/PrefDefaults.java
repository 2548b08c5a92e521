/*
 * Holds LIGHT as the theme used when no theme is stored.
 */
package com.zaldavel.domain.preferences;

import com.zaldavel.domain.entity.ThemeType;

public class PrefDefaults {

    public static final ThemeType defaultTheme = ThemeType.LIGHT;
}
