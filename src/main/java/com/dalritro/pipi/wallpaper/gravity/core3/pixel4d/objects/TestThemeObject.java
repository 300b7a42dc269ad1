/*
 * Builds one fixed theme-list entry with hard-coded values: installed status, not paid, zero token
 * cost, version 1, category 9, id 2122, with front and middle included and marked 4D. The upload
 * time comes from the clock, so each instance gets a different value.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringDecoder;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        this.backIs4D = false;
        this.category = 9;
        this.frontIs4D = true;
        this.idx = 2122;
        this.includedFront = true;
        this.includedMiddle = true;
        this.keywords = StringDecoder.decodeString("");
        this.mVersion = 1;
        this.middleIs4D = true;
        this.payed = false;
        this.status = Status.INSTALLED;
        this.themeFile = StringDecoder.decodeString("");
        this.themeInfo = StringDecoder.decodeString("");
        this.themeName = StringDecoder.decodeString("");
        this.tokensCost = 0;
        // Milliseconds since the epoch at construction, so two instances made at different times
        // differ in this field.
        this.uploaded = System.currentTimeMillis();
    }
}
