/*
 * Draws a square grid of text cells and turns touches into text edits or drawn patterns, depending
 * on curMode. CellFactory rebuilds the cells on each size change. hitIndex records touched cells
 * in order, and onDraw hands cells, hits, the finger point and the error flag to four lazily built
 * renderers. When a stroke ends, PatternHelper judges it and reports back through notifyState,
 * which sets the error flag and informs the listener.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import unnamed.CellPoint
import unnamed.CellTextRenderer
import unnamed.ColorStyle
import unnamed.HitCellRenderer
import unnamed.LinkedLineRenderer
import unnamed.NormalCellRenderer

/**
 * 文字九宫锁：INPUT_TEXT 点击格子改文字，DRAW_LINE 两次绘制设置图案，UNLOCK 绘制解锁，CLOSE 不接受输入
 */
class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var curMode: LockViewMode = LockViewMode.INPUT_TEXT
        private set

    private val patternHelper = PatternHelper()
    private val style = TextLockStyle.NORMAL
    private val colorStyle = ColorStyle(
        Color.WHITE, Color.WHITE, Color.WHITE, Color.RED, ConvertUtils.dp2px(4f).toFloat()
    )
    // 绘制器在首次绘制时创建
    private val normalCellRenderer: NormalCellRenderer by lazy { DefaultLockerNormalCellView(colorStyle) }
    private val hitCellRenderer: HitCellRenderer by lazy { DefaultLockerHitCellView(colorStyle) }
    private val cellTextRenderer: CellTextRenderer by lazy { DefaultLockerCellTextView(colorStyle) }
    private val linkedLineRenderer: LinkedLineRenderer by lazy { DefaultLockerLinkedLineView(colorStyle) }

    private var cells: List<CellPoint> = emptyList()
    /**
     * Holds cell indices in touch order without duplicates, so crossing 0, 1, 2 and then back over
     * 1 gives [0, 1, 2].
     */
    private val hitIndex = ArrayList<Int>()
    /**
     * The live finger point for the trailing line; it is zero except during a drag.
     */
    private var touchX = 0f
    private var touchY = 0f
    private var error = false
    private var stateChangeListener: ((LockViewState) -> Unit)? = null

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        stateChangeListener = listener
    }

    fun setMode(mode: LockViewMode) {
        curMode = mode
        // Switching modes drops the current stroke and error but, unlike reset, leaves
        // PatternHelper untouched.
        clearHits()
    }

    /** 清空绘制和校验状态，重新开始 */
    fun reset() {
        patternHelper.reset()
        clearHits()
    }

    private fun clearHits() {
        hitIndex.clear()
        touchX = 0f
        touchY = 0f
        error = false
        invalidate()
    }

    private fun notifyState(state: LockViewState) {
        // Only the two ERROR states set error, and any other state clears it, so the flag follows
        // the latest verdict.
        error = state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND || state == LockViewState.ERROR_UNLOCK
        stateChangeListener?.invoke(state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Always square: an exact 900px width gives 900×900, and the height spec is ignored. An
        // unbounded width falls back to 300dp.
        val size = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            ConvertUtils.dp2px(300f) else MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on every size change. Until the first layout, cells is empty, so touches hit
        // nothing.
        cells = CellFactory.createCells(w, h, paddingLeft, paddingRight, paddingTop, paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val code = style.code
        cells.forEach {
            val hit = hitIndex.contains(it.i)
            // Hit cells get !error as their success flag, and text is drawn over both hit and
            // normal cells.
            if (hit) hitCellRenderer.draw(canvas, it, !error, curMode, code)
            else normalCellRenderer.draw(canvas, it, curMode, code)
            cellTextRenderer.draw(canvas, it, hit, curMode, code)
        }
        linkedLineRenderer.draw(canvas, hitIndex, cells, touchX, touchY, !error, curMode, code)
    }

    private fun cellAt(x: Float, y: Float): CellPoint? = cells.firstOrNull { it.contains(x, y) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (curMode) {
            LockViewMode.INPUT_TEXT -> {
                // Text mode acts only on finger-up, so a tap edits the cell where it ends.
                if (event.action == MotionEvent.ACTION_UP) {
                    cellAt(event.x, event.y)?.let { editCellText(it) }
                }
            }
            LockViewMode.DRAW_LINE, LockViewMode.UNLOCK -> onDrawTouch(event)
            LockViewMode.CLOSE -> {}
        }
        // Returning true keeps MOVE and UP coming after DOWN, even in CLOSE mode.
        return true
    }

    private fun onDrawTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                clearHits()
                hitAt(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                hitAt(event.x, event.y)
                touchX = event.x
                touchY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchX = 0f
                touchY = 0f
                finishDraw()
            }
        }
        invalidate()
    }

    private fun hitAt(x: Float, y: Float) {
        val cell = cellAt(x, y) ?: return
        if (!hitIndex.contains(cell.i)) hitIndex.add(cell.i)
    }

    private fun finishDraw() {
        // A stroke that touched no cell ends silently, with no verdict.
        if (hitIndex.isEmpty()) return
        // Copied, so the pattern handed on does not change when hitIndex is cleared at the next
        // touch-down.
        val pattern = ArrayList(hitIndex)
        if (curMode == LockViewMode.DRAW_LINE) {
            patternHelper.validateForSetting(pattern, ::notifyState)
        } else {
            patternHelper.validateForChecking(pattern, ::notifyState)
        }
    }

    private fun editCellText(cell: CellPoint) {
        // The listener hears the click before the dialog opens; CELL_TEXT_CHANGE follows only when
        // the dialog's callback runs.
        stateChangeListener?.invoke(LockViewState.CLICK_TEXT_CELL)
        XPopup.Builder(context).asCustom(EditText4LockDialog(context) { text ->
            CellFactory.setTextAt(cell.i, text)
            cell.text = text
            invalidate()
            stateChangeListener?.invoke(LockViewState.CELL_TEXT_CHANGE)
        }).show()
    }
}
