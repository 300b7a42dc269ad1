/*
 * Builds the nine points of a 3×3 lock grid from the view size and padding, and keeps one text
 * label per point in SharedPreferences as a JSON string list. The list loads lazily on the first
 * access to textList. createCells reads it through getTextAt, and setTextAt writes the whole list
 * back after each change.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.CellPoint
import unnamed.StringDecoder

/**
 * 九宫格点工厂：生成点列表、文字持久化（存 SP）。
 * 不耦合 View。
 */
internal object CellFactory {

    private val cacheKey: String = StringDecoder.decodeString("")

    /** 九宫格各点文字，首次访问时从缓存加载。 */
    val textList: MutableList<String> by lazy {
        // Loading runs once; later changes go through setTextAt, which edits and saves this same
        // list object.
        loadTexts()
    }

    /** 从缓存加载文字列表。 */
    private fun loadTexts(): MutableList<String> {
        val json = SPUtils.getInstance().getString(cacheKey)
        return try {
            // With no stored value the nine default labels are used; malformed JSON is caught
            // below and gets the same defaults.
            if (TextUtils.isEmpty(json)) {
                mutableListOf(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")
                )
            } else {
                GsonUtils
                    .fromJson<MutableList<String>>(json, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
        }
    }

    /** 持久化当前文字列表。 */
    private fun saveTexts() {
        SPUtils.getInstance().put(cacheKey, GsonUtils.toJson(textList))
    }

    /** 获取指定位置的文字。 */
    private fun getTextAt(i: Int): String = if (i < textList.size) textList[i] else ""

    /** 修改指定位置文字并持久化。 */
    fun setTextAt(i: Int, s: String) {
        // Indices at or past the current size are ignored, so a stored list shorter than nine
        // never grows here.
        if (i < textList.size) {
            textList[i] = s
            saveTexts()
        }
    }

    /**
     * 生成 9 个点：可用宽高各分 8 份，第 n 行/列的中心位于 (3n+1) 份处，半径为一份宽度。
     */
    fun createCells(
        w: Int,
        h: Int,
        pl: Int,
        pr: Int,
        pt: Int,
        pb: Int
    ): List<CellPoint> {
        // Each axis is split into eight units: with w = 800 and no padding, ch = 100, so column x
        // = 2 centers at 100 × 7 = 700, and the radius is that horizontal unit on both axes.
        val ch = (w - pl - pr) / 8f
        val cv = (h - pt - pb) / 8f
        val points = ArrayList<CellPoint>()
        for (i in 0 until 9) {
            val x = i % 3
            val y = i / 3
            val cx = pl + ch * (x * 3 + 1)
            val cy = pt + cv * (y * 3 + 1)
            // A stored list shorter than nine gives an empty label to the remaining points.
            val text = getTextAt(i)
            points += CellPoint(
                i = i, x = x, y = y,
                cx = cx, cy = cy,
                radius = ch,
                str = text
            )
        }
        return points
    }
}
