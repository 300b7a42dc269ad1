/*
 * Immutable pairing of a theme with its render settings, fixed at construction with no null
 * checks.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** The theme and its render settings, as set active together. */
public class MyPair {
    public final ThemesListObject theme;
    public final RenderObject render;

    public MyPair(ThemesListObject theme, RenderObject render) {
        this.theme = theme;
        this.render = render;
    }
}
