/*
 * Shows the same category grid as an XPopup attached popup, five columns wide, with its layout
 * supplied by getImplLayoutId. The adapter is only created in onCreate, using whatever tabs and
 * position were stored before then. Tapping an item passes its index to the listener and dismisses
 * the popup, and the close image also dismisses it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_home_category_pop_list.view.*
import unnamed.OnCategorySelectListener

// 分类面板的弹窗
class HomeCategoryPop(var mContext: Context ) : AttachPopupView(mContext) {

    // 要显示的tab列表
    private val tabs = arrayListOf<CategoryBean>()

    /**
     * Stays null until onCreate, so updatePosition called before that only records the index.
     */
    private var categoryAdapter: Adapter?=null

    // 当前选中的TAB
    var position = 0

    var onSelectListener:OnCategorySelectListener?=null

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    private fun initViews(){
        initRecyclerView()
    }


    // 初始化RecyclerView
    private fun initRecyclerView(){
        // Five columns here, against four in CategoryPopLayout.
        listHomeCategoryPop.layoutManager = GridLayoutManager(context,5)

        categoryAdapter = Adapter(tabs)
        categoryAdapter?.updatePosition(position) // 适配器创建后再设置当前的position

        // 关闭回调
        rootView.imgHomeCategoryClose.setOnClickListener(::hideOnRootClick)

        listHomeCategoryPop.adapter = categoryAdapter
        categoryAdapter?.addChildClickViewIds(2131364557)
        // Receives the tapped index; see onItemSelected.
        categoryAdapter?.setOnItemClickListener(::onItemSelected)
    }

    // 布局加载
    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    /**
     * The adapter and view arguments are unused; only the index i is forwarded.
     */
    private fun onItemSelected(adapter: BaseQuickAdapter<*, *>, view: View, i: Int){
        // 派发点击
        onSelectListener?.let {
            it.onSelect(i)
        }
        // 然后关闭弹窗
        dismiss()
    }

    private fun hideOnRootClick(view: View){
        dismiss()
    }


    // 设置数据
    fun setTabs(data:ArrayList<CategoryBean>){
        this.tabs.clear()// 清除已有项目
        // Fills the list that initRecyclerView hands to the adapter in onCreate, so call this
        // before the popup is created.
        this.tabs.addAll(data)
    }

    // 设置点击回调
    fun withSelectListener(q:OnCategorySelectListener):HomeCategoryPop {
        this.onSelectListener = q
        return this
    }

    // 更新下标
    fun updatePosition(i:Int):HomeCategoryPop {
        // Applied to the adapter and redrawn when the adapter exists; otherwise initRecyclerView
        // reads it later.
        this.position = i
        // 更新适配器
        categoryAdapter?.let {
            it.updatePosition(i)// 更新选中的TAB
        }
        this.categoryAdapter?.let {
            it.notifyDataSetChanged()
        }
        return this
    }
}
