/*
 * Lets the user edit a memorial-day setting: a radio group picks how the date repeats, and tapping
 * the time row opens a date picker dialog at the bottom of the screen. Call bindSetting first to
 * attach the shared EditConfig.MemorialDaySetting. Both the radio handler and the picker callback
 * write into that object, refresh the time text and notify listener. Before a setting is bound,
 * those writes are skipped but listener is still notified. checkedCycleId carries the selected
 * radio id to the picker, which uses it to choose its date columns.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import java.util.Date
import unnamed.StringDecoder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rgCycleTime by lazy {
        findViewById<RadioGroup>(R.id.rgCycleTime)
    }

    private val tvTime by lazy {
        findViewById<TextView>(R.id.tvTime)
    }

    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null

    /**
     * Defaults to the no-repeat button, which matches cycleTime 0. It also lets onCycleChecked
     * ignore events for the id already stored.
     */
    private var checkedCycleId = R.id.rbNoRepeating

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_memorial_day_setting, this)

        rgCycleTime.setOnCheckedChangeListener { group, i ->
            onCycleChecked(this, group, i)
        }

        findViewById<ConstraintLayout>(R.id.clTime)
            .setOnClickListener {
                showTimePicker(context, this, it)
            }
    }

    private fun showTimePicker(context: Context, view: MemorialDaySettingView, clickedView: View) {
        val builder = TimePickerBuilder(context) { date, v ->
            onDateSelected(view, date, v)
        }.setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) {
            onPickerLayoutCreated(it)
        }.setType(
            when (checkedCycleId) {
                R.id.rbPreYear -> {
                    booleanArrayOf(false, true, true, false, false, false)
                }

                R.id.rbNoRepeating -> {
                    booleanArrayOf(true, true, true, false, false, false)
                }

                else -> {
                    booleanArrayOf(true, true, true, false, false, false)
                }
            }
        )

        val calendarValue = Calendar.getInstance()
        // The picker opens on the bound time, or on now when no setting is bound.
        calendarValue.timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()

        val pickerView = builder.setDate(calendarValue)
            .setOutSideCancelable(true)
            .isCyclic(true)
            .isCenterLabel(false)
            .isDialog(true)
            .build()

        //确定
        pickerView.findViewById(R.id.mTvConfirm)
            .setOnClickListener {
                onPickerConfirm(pickerView, it)
            }
        //取消
        pickerView.findViewById(R.id.mTvCancel)
            .setOnClickListener {
                onCancelClick(it);
            }
        pickerView.dialog.window?.apply {
            setWindowAnimations(R.style.picker_view_slide_anim)
            setGravity(Gravity.BOTTOM)
            // Stretches the dialog to full screen width so it spans the bottom edge.
            attributes.width = ScreenUtils.getScreenWidth()
        }
        pickerView.show()
    }

    private fun onPickerConfirm(pickerView: TimePickerView, it: View) {
        // returnData fires the builder's select callback, onDateSelected, with the wheel's current
        // date. It must run before dismiss.
        pickerView.returnData()
        pickerView.dismiss()
    }

    private fun onCycleChecked(view: MemorialDaySettingView, group: RadioGroup, i: Int) {
        val checkedId = group.checkedRadioButtonId
        // clearCheck in bindSetting reports -1. Returning here keeps cycleTime from being reset to
        // 0.
        if (checkedId == -1) return
        // bindSetting stores the new id before calling check(). The resulting event stops here, so
        // binding neither rewrites cycleTime nor notifies listener.
        if (checkedId == view.checkedCycleId) return
        view.checkedCycleId = checkedId
        // This mapping is the inverse of the one in bindSetting. Unknown ids fall back to 0.
        view.memorialDaySetting?.cycleTime = when (checkedId) {
            R.id.rbNoRepeating -> 0
            R.id.rbPreYear -> 1
            R.id.rbPreMonth -> 2
            R.id.rbPreWeek -> 3
            else -> 0
        }
        view.updateTimeText()
        view.listener?.onTimeChanged()
    }

    private fun updateTimeText() {
        val memorialDaySetting = memorialDaySetting ?: return
        // The format pattern passed to millis2String is chosen by cycleTime.
        tvTime.text = TimeUtils.millis2String(
            memorialDaySetting.time, when (memorialDaySetting.cycleTime) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        )
    }

    private fun onDateSelected(view: MemorialDaySettingView, date: Date, v: View) {
        view.memorialDaySetting?.time = date.time
        view.updateTimeText()
        view.listener?.onTimeChanged()
    }

    private fun onPickerLayoutCreated(v: View) {

    }

    private fun onCancelClick(it: View) {

    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        memorialDaySetting = setting
        rgCycleTime.clearCheck()
        // A cycleTime outside 0..3, for example 7, checks the no-repeat button. The setting keeps
        // 7 until the user picks another cycle.
        checkedCycleId = when (setting.cycleTime) {
            0 -> R.id.rbNoRepeating
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    /**
     * Notified only after user edits to the cycle or date, never by bindSetting.
     */
    var listener: OnTimeChangedListener? = null

    //时间变化
    interface OnTimeChangedListener {
        fun onTimeChanged()
    }
}
