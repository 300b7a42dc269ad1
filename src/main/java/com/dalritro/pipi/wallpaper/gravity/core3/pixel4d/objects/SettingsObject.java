/*
 * Holds the active gravity theme and its render settings. setActiveTheme writes both under the
 * object's lock, and each getter reads under the same lock. frameCost starts at 16 and has no
 * setter in this class.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** Settings of the gravity wallpaper: the active theme and the time between frames. */
public class SettingsObject {
    private ThemesListObject activeTheme;
    private RenderObject activeRender;
    private int frameCost = 16;

    public synchronized void setActiveTheme(ThemesListObject theme, RenderObject render) {
        this.activeTheme = theme;
        this.activeRender = render;
    }

    public synchronized ThemesListObject getActiveTheme() {
        return this.activeTheme;
    }

    public synchronized RenderObject getActiveRender() {
        return this.activeRender;
    }

    /** Milliseconds between two frames. */
    public int getFrameCost() {
        return this.frameCost;
    }
}
