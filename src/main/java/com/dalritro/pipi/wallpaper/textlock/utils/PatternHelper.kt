/*
 * Tracks the lock's states through two flows: a two-draw setup that stores a confirmed pattern,
 * and a check that compares a drawn pattern with the stored one and counts failures. A pattern is
 * the selected point indices turned into a List string, so order matters and [0, 1, 2] differs
 * from [2, 1, 0]. Patterns pass through AesCipher before storage under a key shared by every
 * instance. Results come back through hint, the state flags and the optional onStateChanged
 * callback. reset clears the counters and the first draw so either flow can start over.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.AesCipher
import unnamed.StringDecoder

/**
 * 九宫锁状态机与规则校验，与 View 解耦。
 * 使用接口：validateForSetting、validateForChecking、reset
 */
class PatternHelper {

    private var firstDrawDone: Boolean = false      // 首次绘制
    private var secondDrawOk: Boolean = false      // 二次确认通过
    private var firstPattern: String? = null        // 首次图案
    private var inputPattern: String? = null        // 已保存的图案（解密后）
    private var hintText: String? = null            // 提示文案
    private var errorCount: Int = 0                 // 错误次数
    var isLockedOut: Boolean = false                 // 解锁成功或错误满 MAX_ATTEMPTS 次时为 true
    var isFinished: Boolean = false                  // 是否解锁成功

    /** 首次绘制是否完成。 */
    val isFirstDrawDone: Boolean get() = firstDrawDone
    /** 二次确认是否通过。 */
    val isSecondDrawDone: Boolean get() = secondDrawOk
    /** 当前提示文案。 */
    val hint: String? get() = hintText

    /** 将点索引列表序列化为字符串。 */
    private fun List<Int>.patternToString(): String = this.toString()

    /** 加载已保存的图案并解密。 */
    private fun readSavedPattern(): String? =
        SPUtils.getInstance()?.getString(patternKey)?.let { AesCipher.decrypt(it) }

    /** 将图案持久化，加密后写入。 */
    private fun savePattern(s: String?) {
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // s is non-null here because validateForSetting only saves a firstPattern that already
        // passed the emptiness check.
        SPUtils.getInstance().put(patternKey, AesCipher.encrypt(s!!))
    }

    private val firstHint:   String = StringDecoder.decodeString("")
    private val secondHint:  String = StringDecoder.decodeString("")
    /**
     * Formatted once at construction with MIN_POINTS, unlike the attempts hint, which is rebuilt
     * after every failure.
     */
    private val minPointsHint: String = StringDecoder.decodeString("").format(MIN_POINTS)
    private val unlockSuccessHint: String  = StringDecoder.decodeString("")
    /**
     * Called after errorCount is incremented, so the third failure shows 5 − 3 = 2 remaining; from
     * MAX_ATTEMPTS on it shows 0.
     */
    private fun buildAttemptsHint(): String =
        StringDecoder.decodeString("").format(remainingAttempts())
        private val mismatchHint:    String = StringDecoder.decodeString("")

    /** 剩余允许错误次数，至少 0。 */
    private fun remainingAttempts(): Int =
        if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0

    /**
     * 设置模式校验：首次绘制确认，二次绘制校验一致后持久化。
     */
    fun validateForSetting(list: List<Int>?, onStateChanged: (lockViewState: LockViewState) -> Unit = {}) {
        firstDrawDone = false
        secondDrawOk = false
        // A draw with too few points changes only the hint: no callback fires and firstPattern is
        // kept.
        if (list == null || list.size < MIN_POINTS) {
            hintText = minPointsHint
            return
        }
        // Covers both the initial null and the empty string that reset stores.
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = list.patternToString()
            hintText = firstHint
            firstDrawDone = true
            onStateChanged(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            return
        }
        val second = list.patternToString()
        if (firstPattern == second) {
            hintText = secondHint
            savePattern(firstPattern)
            firstDrawDone = true
            secondDrawOk = true
            onStateChanged(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
        } else {
            // firstPattern is kept, so the next draw is compared against it again rather than
            // restarting setup.
            hintText = mismatchHint
            onStateChanged(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    /**
     * 校验模式：与已保存图案一致则解锁，否则累计错误并回调。
     */
    fun validateForChecking(
        list: List<Int>?,
        onStateChanged: (lockViewState: LockViewState) -> Unit = {}
    ) {
        isFinished = false
        // A short draw counts as a failure, but unlike a wrong pattern it fires no callback.
        if (list == null || list.size < MIN_POINTS) {
            ++errorCount
            isLockedOut = (errorCount >= MAX_ATTEMPTS)
            hintText = buildAttemptsHint()
            return
        }
        inputPattern = readSavedPattern()
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // An empty or null result from readSavedPattern never matches, whatever was drawn.
        if (!TextUtils.isEmpty(inputPattern) && inputPattern == list.patternToString()) {
            hintText = unlockSuccessHint
            isFinished = true
            // isLockedOut is also set on success, so it means input is over, not only that there
            // were too many errors; this method itself never checks it.
            isLockedOut = true
            onStateChanged(LockViewState.FINISH_UNLOCK)
        } else {
            ++errorCount
            isLockedOut = (errorCount >= MAX_ATTEMPTS)
            hintText = buildAttemptsHint()
            onStateChanged(LockViewState.ERROR_UNLOCK)
        }
    }

    /** 重置所有状态，便于重新开始绘制。 */
    fun reset() {
        errorCount = 0
        firstPattern = ""
        firstDrawDone = false
        secondDrawOk = false
        isFinished = false
        isLockedOut = false
    }

    companion object {
        /** 最大允许错误次数。 */
        const val MAX_ATTEMPTS: Int = 5
        /** 最小选中点数，低于该值视为无效绘制。 */
        const val MIN_POINTS: Int = 2
        private val patternKey: String = StringDecoder.decodeString("")
    }
}
