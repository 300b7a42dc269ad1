// Stand-in for uCrop's AspectRatio (uCrop is not served): called members only.
package com.yalantis.ucrop.model;

/** A named crop aspect ratio, such as "3:4" with x 3 and y 4. */
public class AspectRatio {
    private final String aspectRatioTitle;
    private final float aspectRatioX;
    private final float aspectRatioY;

    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        this.aspectRatioTitle = aspectRatioTitle;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }
}
