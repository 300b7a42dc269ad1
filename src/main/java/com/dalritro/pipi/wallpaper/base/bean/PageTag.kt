/*
 * Gives each page a fixed id and derives its report names from the constant name, so renaming a
 * constant changes what the reports show.
 */
package com.dalritro.pipi.wallpaper.base.bean

/**
 * Pages of the app: [id] travels in intents, [des] and [info] name the page (distinct per page) in reports;
 * [ext] carries an extra flag of the page that opened a screen.
 */
enum class PageTag(val id: Int) {
    UNKNOWN(0),
    LAUNCH(1),
    MAIN(2),
    MINE(3),
    SEARCH(4),
    KEYWORDS_VIEW(5),
    COLLECT(6),
    SET_RECORD(7),
    SUBJECT(8),
    SUBJECT_DETAIL_LIST(9),
    DAY_RECOMMEND(10),
    AUTHOR_VIEW(11),
    GUEST(12),
    MAKE_FOR_MINE(13),
    STATIC_DETAIL(14),
    DYNAMIC_DETAIL(15),
    HOME_DYNAMIC_TAB(16),
    VIDEO_COMMUNITY(17),
    CHARGE_ANIM(18),
    TRANSPARENT(19),
    TEXT_LOCK_LIST_VIEW(20),
    LOCK_SETTING_PARAMETER(21),
    TOUCH_WALLPAPER_TAB(22),
    TOUCH_WALLPAPER_LIST(23),
    TOUCH_WALLPAPER_DETAIL(24),
    SUPER_WIDGET(25),
    DESKTOP_ISLAND(26);

    val des: String
        get() = name

    /**
     * DYNAMIC_DETAIL gives dynamic_detail.
     */
    val info: String
        get() = name.lowercase()

    /**
     * A var on an enum constant, so a value set for one opening stays on that page for every
     * reader until it is overwritten.
     */
    var ext: Int = 0
}
