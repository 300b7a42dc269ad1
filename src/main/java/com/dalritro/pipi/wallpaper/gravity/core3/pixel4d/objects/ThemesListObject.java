/*
 * Describes one gravity theme and where its layer files sit on disk. The JSON constructor copies
 * each field with opt* reads, so an absent key gives 0, false or an empty string instead of an
 * exception, and it marks the theme INSTALLED. getLayerPath joins the folder with themeFile plus
 * the layer number. hasLayer says which of the three layers exist: the back layer always does,
 * while middle and front exist only when flagged.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

import unnamed.StringDecoder;

/**
 * A gravity (3D) theme: its layers (back, middle, front; each flat or 4D) and where its files are.
 * Built from the json of GravityJsonBuilder.toJson and the folder the theme's files were downloaded to.
 */
public class ThemesListObject implements Serializable {
    public static final long serialVersionUID = 1L;

    public enum Status { INSTALLED }

    public boolean backIs4D;
    public int category;
    public boolean frontIs4D;
    public int idx;
    public boolean includedFront;
    public boolean includedMiddle;
    public String keywords;
    public int mVersion;
    public boolean middleIs4D;
    public boolean payed;
    public Status status;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public long uploaded;
    /** Folder the theme's files are in (ends with a separator). */
    public String path = "";

    public ThemesListObject() {
    }

    /**
     * json must be non-null; the opt* reads never throw on a missing or mistyped key.
     */
    public ThemesListObject(String root, JSONObject json) {
        this.path = root;
        this.idx = json.optInt(StringDecoder.decodeString(""));
        this.payed = json.optBoolean(StringDecoder.decodeString(""));
        this.backIs4D = json.optBoolean(StringDecoder.decodeString(""));
        this.category = json.optInt(StringDecoder.decodeString(""));
        this.keywords = json.optString(StringDecoder.decodeString(""));
        this.mVersion = json.optInt(StringDecoder.decodeString(""));
        this.uploaded = json.optLong(StringDecoder.decodeString(""));
        this.includedFront = json.optBoolean(StringDecoder.decodeString(""));
        this.includedMiddle = json.optBoolean(StringDecoder.decodeString(""));
        this.frontIs4D = json.optBoolean(StringDecoder.decodeString(""));
        this.middleIs4D = json.optBoolean(StringDecoder.decodeString(""));
        this.themeFile = json.optString(StringDecoder.decodeString(""));
        this.themeInfo = json.optString(StringDecoder.decodeString(""));
        this.themeName = json.optString(StringDecoder.decodeString(""));
        this.tokensCost = json.optInt(StringDecoder.decodeString(""));
        // Status is set here rather than read from json, so every theme built from json is
        // INSTALLED.
        this.status = Status.INSTALLED;
    }

    /** File of layer [layer] (0 back, 1 middle, 2 front). */
    public String getLayerPath(int layer) {
        // The layer number is appended to the file name, e.g. path "/t/", themeFile "a" and layer
        // 2 give "/t/a2".
        return new File(this.path, this.themeFile + layer).getPath();
    }

    /** Whether layer [layer] (0 back, 1 middle, 2 front) is part of the theme. */
    public boolean hasLayer(int layer) {
        // Layer 0 counts as present without any flag, and any number outside 0 to 2 gives false,
        // e.g. hasLayer(3).
        return layer == 0 || (layer == 1 && this.includedMiddle) || (layer == 2 && this.includedFront);
    }
}
