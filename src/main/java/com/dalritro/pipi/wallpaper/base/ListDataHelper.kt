/*
 * itemCount counts real items across every getMaxList call since reset, so slot positions carry on
 * across page boundaries. The first getMaxList calls accept at each slot and puts in create's row
 * when accepted; the second only reports slots. randomOnlyOneAd can serve as accept and lets the
 * fixed slot through once.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * Builds a list page by page and puts ad rows into it: one fixed banner after the first
 * [FIXED_AD_POSITION] items, then a banner after every [N21_AD_INTERVAL] items. Counts carry over
 * from page to page until [reset].
 */
class ListDataHelper {

    enum class ListAdType { BANNER_FIXED_AD, BANNER_N21_AD }

    /**
     * Items seen since reset; ad rows are not counted.
     */
    private var itemCount = 0
    private var fixedAdPlaced = false

    fun reset() {
        itemCount = 0
        fixedAdPlaced = false
    }

    /**
     * Copies [list], and at each ad slot asks [accept] whether the slot is taken; if so puts in
     * the row [create] makes for the slot's type.
     */
    fun <T> getMaxList(list: List<T>, accept: (T, ListAdType) -> Boolean, create: (ListAdType) -> T): ArrayList<T> {
        val result = ArrayList<T>()
        for (item in list) {
            result.add(item)
            itemCount++
            val slot = when {
                // Example: the fixed slot follows item 6, then banners follow items 27, 48, 69. A
                // first page of 10 items and a second of 20 put a banner after the 17th item of
                // page two (count 27).
                itemCount == FIXED_AD_POSITION -> ListAdType.BANNER_FIXED_AD
                itemCount > FIXED_AD_POSITION && (itemCount - FIXED_AD_POSITION) % N21_AD_INTERVAL == 0 -> ListAdType.BANNER_N21_AD
                else -> null
            }
            if (slot != null && accept(item, slot)) {
                result.add(create(slot))
            }
        }
        return result
    }

    /**
     * Copies [list] and hands each item that falls on an ad slot to [onAdSlot] with the slot's
     * type (the item itself shows the ad, no row is put in).
     */
    fun <T> getMaxList(list: List<T>, onAdSlot: (T, ListAdType) -> Unit): ArrayList<T> =
        getMaxList(list, { item, type -> onAdSlot(item, type); false }, { error("no rows") })

    /** Takes every banner slot, but the fixed banner only once per list. */
    fun <T> randomOnlyOneAd(item: T, type: ListAdType): Boolean {
        // fixedAdPlaced is cleared only by reset, so after one fixed banner any later fixed slot
        // is refused.
        if (type == ListAdType.BANNER_FIXED_AD) {
            if (fixedAdPlaced) return false
            fixedAdPlaced = true
        }
        return true
    }

    companion object {
        const val FIXED_AD_POSITION = 6
        const val N21_AD_INTERVAL = 21
    }
}
