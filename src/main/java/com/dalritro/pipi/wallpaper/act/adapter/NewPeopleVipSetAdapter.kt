/*
 * Draws each row of a numbered step list as either completed or pending by comparing the row's
 * one-based position with completedStep. The item value handed to convert is not used in the
 * drawing; only the row position and completedStep decide it.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * 新人领VIP列表
 */
class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    /** 已完成步骤 */
    var completedStep = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindStep(holder, item)
    }

    private fun bindStep(holder: BaseViewHolder, step: Int) {
        // The step number comes from the row's layout position, not from the bound item.
        val position = holder.layoutPosition

        val tvProgress = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)

        // The first row hides its connector line because no step comes before it.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE

        // 步骤从1开始
        val p = position + 1    // 转为步骤

        // Example with completedStep = 2: rows 0 and 1 give p = 1 and 2 and are drawn completed,
        // while row 2 gives p = 3 and shows "3" as pending; completedStep = 0 leaves every row
        // pending.
        if (p > completedStep) {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = p.toString()
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decodeString("")))

        } else {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            // A completed circle shows no number.
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decodeString("")))
        }


    }

}
