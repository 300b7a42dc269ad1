/*
 * Names every ad position and derives both its code and its report name from the constant's own
 * name. A new position therefore needs only a new constant with its kind, and renaming a constant
 * changes what the server and the reports receive.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * Ad positions of the app: [adCode] is the position's code, [adDes] names it in reports and
 * [adType] is the kind of ad loaded there (the code's first two digits: 11/22 full screen,
 * 20 interstitial, 33/55 in-feed, 44 rewarded).
 */
enum class AdTag(val adType: AdType) {
    AD_11003(AdType.FULL),
    AD_11006(AdType.FULL),
    AD_20001(AdType.INSERT),
    AD_20002(AdType.INSERT),
    AD_20004(AdType.INSERT),
    AD_22012(AdType.FULL),
    AD_22016(AdType.FULL),
    AD_22017(AdType.FULL),
    AD_22018(AdType.FULL),
    AD_22020(AdType.FULL),
    AD_33001(AdType.FLOW),
    AD_33002(AdType.FLOW),
    AD_33009(AdType.FLOW),
    AD_33010(AdType.FLOW),
    AD_33016(AdType.FLOW),
    AD_33017(AdType.FLOW),
    AD_33018(AdType.FLOW),
    AD_33020(AdType.FLOW),
    AD_33021(AdType.FLOW),
    AD_33022(AdType.FLOW),
    AD_33024(AdType.FLOW),
    AD_33025(AdType.FLOW),
    AD_33027(AdType.FLOW),
    AD_33028(AdType.FLOW),
    AD_33029(AdType.FLOW),
    AD_33030(AdType.FLOW),
    AD_33031(AdType.FLOW),
    AD_33032(AdType.FLOW),
    AD_33033(AdType.FLOW),
    AD_33034(AdType.FLOW),
    AD_44020(AdType.MOTIVATIONAL),
    AD_44021(AdType.MOTIVATIONAL),
    AD_44022(AdType.MOTIVATIONAL),
    AD_44023(AdType.MOTIVATIONAL),
    AD_44024(AdType.MOTIVATIONAL),
    AD_44025(AdType.MOTIVATIONAL),
    AD_44027(AdType.MOTIVATIONAL),
    AD_44029(AdType.MOTIVATIONAL),
    AD_44030(AdType.MOTIVATIONAL),
    AD_44035(AdType.MOTIVATIONAL),
    AD_55002(AdType.FLOW);

    /**
     * Every constant starts with AD_, so AD_33001 yields "33001".
     */
    val adCode: String
        get() = name.removePrefix("AD_")

    /**
     * The full name with its prefix kept: AD_44020 reports as "AD_44020", unlike adCode, which
     * gives "44020".
     */
    val adDes: String
        get() = name
}
