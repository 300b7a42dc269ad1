package unnamed

/** The action a [PetRecord] reports (shown, set, added, ...) or the kind of wallpaper set; PetRecordReporter sends [category]. */
enum class PetCategory(val category: String) {
    SHOW(StringDecoder.decodeString("")),
    SET(StringDecoder.decodeString("")),
    ADD(StringDecoder.decodeString("")),
    ADDED(StringDecoder.decodeString("")),
    OTHER(StringDecoder.decodeString("")),
    GRAVITY_SHOW(StringDecoder.decodeString("")),
    GRAVITY_APPLY(StringDecoder.decodeString("")),
    STATIC_WALLPAPER(StringDecoder.decodeString("")),
    DYNAMIC_WALLPAPER(StringDecoder.decodeString("")),
    TEXT_LOCK(StringDecoder.decodeString("")),
    TOUCH_WALLPAPER(StringDecoder.decodeString("")),
    MAGIC_WALLPAPER(StringDecoder.decodeString("")),
    OTHER_SCENE(StringDecoder.decodeString(""));

    companion object {
        fun defaultCategory() = SHOW
        fun wallpaperCategory() = SET
        fun mainCategory() = ADD
        fun extraCategory() = ADDED
        fun otherCategory() = OTHER
        fun getName() = GRAVITY_SHOW
        fun getApplyName() = GRAVITY_APPLY
        fun staticType() = STATIC_WALLPAPER
        fun dynamicType() = DYNAMIC_WALLPAPER
        fun forCodeZero() = STATIC_WALLPAPER
        fun forCodeOne() = DYNAMIC_WALLPAPER
        fun forCodeThree() = TEXT_LOCK
        fun forCodeSeven() = TOUCH_WALLPAPER
        fun forCodeEight() = MAGIC_WALLPAPER
        fun forOtherCode() = OTHER_SCENE
    }
}
