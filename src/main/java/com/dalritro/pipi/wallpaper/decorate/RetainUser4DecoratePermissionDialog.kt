package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ValueListener

/** Asked when the user leaves the decorate permission screen unfinished: watch the course, or leave. */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: ValueListener<EventType>
) : BaseCenterPopupView(context) {

    enum class EventType { COURSE, BACK }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun initListeners() {
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { onChosen(EventType.COURSE) }
        findViewById<TextView>(R.id.tvBack).setOnClickListener { onChosen(EventType.BACK) }
    }

    private fun onChosen(type: EventType) {
        dismiss()
        callback.call(type)
    }
}
