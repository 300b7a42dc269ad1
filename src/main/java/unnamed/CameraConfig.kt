/*
 * Three plain settings that stay zero until set: the minimum preview height, the minimum picture
 * height and an aspect ratio.
 */
package unnamed

/** 相机取景尺寸的要求 */
class CameraConfig {
    var previewMinHeight = 0
    var pictureMinHeight = 0
    var aspectRatio = 0f
}
