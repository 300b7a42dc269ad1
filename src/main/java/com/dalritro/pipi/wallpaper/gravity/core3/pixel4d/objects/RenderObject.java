/*
 * Carries one theme's render settings: name and description, version, source, depth,
 * zoom-animation and other boolean flags, a gyro float array and an ex string. It can be built
 * with defaults, with defaults plus a given ex, or from a JSONObject. The JSON path uses org.json
 * opt getters, so a missing key yields false, 0 or an empty string instead of throwing. It is
 * Serializable, and toString joins decoded labels with the field values for logging.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    /**
     * A fixed version id keeps Java serialization from deriving one from the class shape, so
     * adding fields does not by itself make older serialized data unreadable.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public String getFrom;
    public int mVersion;

    public String themeName;
    public String themeDesc;
    public boolean allowZoomAnimation;

    public boolean   original;
    public int       depth;
    public boolean   fm;
    public float[]   gyro;
    public String    ex;
    public boolean   mb;

    /**
     * The string has no separator between the last decoded label, mb and fm; Arrays.toString
     * prints "null" when gyro is null, as it can be after the JSON constructor.
     */
    @Override
    public String toString() {
        return StringDecoder.decodeString("") + this.themeName + '\'' +
               StringDecoder.decodeString("") + this.themeDesc + '\'' +
               StringDecoder.decodeString("") + this.getFrom + '\'' +
               StringDecoder.decodeString("") + this.allowZoomAnimation +
               StringDecoder.decodeString("") + Arrays.toString(this.gyro) +
               StringDecoder.decodeString("") + this.ex + '\'' +
               StringDecoder.decodeString("") + this.mVersion +
               StringDecoder.decodeString("") + this.mb + StringDecoder.decodeString("") + this.fm + '}';
    }

    public RenderObject(String ex) {
        this.themeName = StringDecoder.decodeString("");
        this.themeDesc = StringDecoder.decodeString("");
        this.allowZoomAnimation = true;
        // The default gyro values, three floats, are set only by the two non-JSON constructors.
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = ex;
    }

    public RenderObject() {
        this.themeName = StringDecoder.decodeString("");
        this.themeDesc = StringDecoder.decodeString("");
        this.allowZoomAnimation = true;
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        // This constructor leaves ex null, whereas the JSON constructor sets it to an empty string
        // when the key is absent.
        this.ex = null;
    }

    public RenderObject(JSONObject obj) {
        this.original = obj.optBoolean(StringDecoder.decodeString(""));
        // optBoolean returns false for a missing key, so a JSON object without this flag turns
        // zoom animation off, unlike the other constructors, which set it to true.
        this.allowZoomAnimation = obj.optBoolean(StringDecoder.decodeString(""));
        this.depth = obj.optInt(StringDecoder.decodeString(""));
        this.ex = obj.optString(StringDecoder.decodeString(""));
        this.fm = obj.optBoolean(StringDecoder.decodeString(""));
        this.getFrom = obj.optString(StringDecoder.decodeString(""));

        final JSONArray jsonArray = obj.optJSONArray(StringDecoder.decodeString(""));

        // With no array under this key, gyro stays null rather than taking the default three
        // values, so readers of gyro must handle null.
        if (jsonArray != null) {
            this.gyro = new float[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // The array keeps the JSON length, which may differ from three; an element that is
                // not a number becomes NaN through optDouble.
                this.gyro[i] = (float) jsonArray.optDouble(i);
            }
        }
        this.mVersion = obj.optInt(StringDecoder.decodeString(""));
        this.mb = obj.optBoolean(StringDecoder.decodeString(""));
        this.themeDesc = obj.optString(StringDecoder.decodeString(""));
        this.themeName = obj.optString(StringDecoder.decodeString(""));
    }
}
