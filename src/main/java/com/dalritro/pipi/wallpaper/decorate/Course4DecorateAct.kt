/*
 * Shows a vertical list of five guide entries, each pairing a text label with a CourseType, and
 * opens a popup video dialog for the type of the tapped entry. initViews attaches the shared
 * adapter to the RecyclerView, bindListeners adds the back and row-click handlers, and loadData
 * fills the adapter, so all three work through the same adapter instance.
 */
package com.dalritro.pipi.wallpaper.decorate

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import unnamed.StringDecoder

/**
 * <p>用户引导页</p>
 */

class Course4DecorateAct : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_course_4_decorate

    /**
     * Created on first access, in initViews, and reused as the same instance by the click handler
     * and by loadData.
     */
    val adapter :Adapter by lazy {
        Adapter()
    }

    data class CourseItem(var info:String, var type :CourseType)

    class Adapter : BaseQuickAdapter<CourseItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list){
        override fun convert(helper: BaseViewHolder, item: CourseItem) {
            // Only the label is bound to the row; the type is read only when the row is clicked.
            helper.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        val act = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            act.finish()
        }
        // The index i comes from the clicked row. Any exception from the lookup or from building
        // the dialog is caught and ignored, so a failed tap leaves the screen unchanged.
        adapter.setOnItemClickListener { _, _, i ->
            try{
                val item = act.adapter.data[i]
                act.showVideoDialog(item)
            }catch (_:Exception){}
        }
    }

    private fun showVideoDialog(item :CourseItem){
        // The dialog gets item.type, so the video it opens matches the tapped row.
        XPopup.Builder(this)
            .asCustom(CourseVideoDialog(this, item.type))
            .show()
    }

    override fun loadData() {
        super.loadData()
        val listAdapter: BaseQuickAdapter<CourseItem, BaseViewHolder> = adapter
        // setList replaces the adapter's data, and the list order fixes what each row index maps
        // to: for example, tapping index 2 opens the dialog for PERMISSION_FOR_DECORATE_HW.
        listAdapter.setList(
            arrayListOf(
                CourseItem(StringDecoder.decode("") , CourseType.PERMISSION_FOR_DECORATE_OPPO),
                CourseItem(StringDecoder.decode("") , CourseType.PERMISSION_FOR_DECORATE_VIVO),
                CourseItem(StringDecoder.decode("") , CourseType.PERMISSION_FOR_DECORATE_HW),
                CourseItem(StringDecoder.decode("") , CourseType.PERMISSION_FOR_DECORATE_HONOR),
                CourseItem(StringDecoder.decode("") , CourseType.PERMISSION_FOR_DECORATE_XM),
            )
        )
    }
}
