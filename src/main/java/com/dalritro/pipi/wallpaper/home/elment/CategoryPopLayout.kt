/*
 * Builds a category panel that inflates its own layout one message-loop pass after construction,
 * shows the tabs in a four-column grid and hides itself by going GONE. Callers fill it through
 * setTabs, updatePosition and setSelectListener. A position set before the posted setup runs is
 * stored and handed to the adapter when the adapter is created. Tapping an item reports its index
 * to the listener, then hides the panel; tapping the close image or the panel itself only hides
 * it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_home_category_pop_list.view.*
import unnamed.OnCategorySelectListener

// 分类面板的布局
class CategoryPopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) : RelativeLayout(context, attrs){

    // 要显示的tab列表
    private val tabs = arrayListOf<CategoryBean>()

    /**
     * Null until initViews runs, so every ?. call on it does nothing before then.
     */
    private var categoryAdapter:Adapter?=null

    // 当前选中的TAB
    var position = 0

    var onSelectListener:OnCategorySelectListener?=null

    init {
        // Deferring setup with post lets setters called right after construction take effect
        // before the adapter is built.
        post { initViews() }
    }

    private fun initViews(){
        inflateLayout()
        initRecyclerView()
        bindRootClick()
    }

    // 加载布局
    private fun inflateLayout(){
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list,this)
    }

    // 初始化RecyclerView
    private fun initRecyclerView(){
        listHomeCategoryPop.layoutManager = GridLayoutManager(context,4)

        categoryAdapter = Adapter(tabs)
        categoryAdapter?.updatePosition(position) // 适配器创建后再设置当前的position

        // 关闭回调
        imgHomeCategoryClose.setOnClickListener(::hideLayout)

        listHomeCategoryPop.adapter = categoryAdapter
        // Registers a child view id with the adapter; plain item taps go to onItemSelected.
        categoryAdapter?.addChildClickViewIds(2131364557)
        categoryAdapter?.setOnItemClickListener(::onItemSelected)
    }

    // 点击布局的哪里都要收起这个
    private fun bindRootClick(){
        // The whole panel is clickable, so a tap outside the grid also hides it.
        setOnClickListener(::hideOnRootClick)
    }

    private fun onItemSelected(adapter: BaseQuickAdapter<*, *>, view: View, i: Int){
        // 派发点击
        onSelectListener?.let {
            it.onSelect(i)
        }
        // 然后关闭弹窗
        hideLayout(view)
    }

    private fun hideOnRootClick(view: View){
        hideLayout(view)
    }

    private fun hideLayout(view: View){
        visibility = GONE
    }


    // 设置数据
    fun setTabs(data:ArrayList<CategoryBean>){
        this.tabs.clear()// 清除已有项目
        // Changes only the list contents; redrawing happens in updatePosition, which calls
        // notifyDataSetChanged.
        this.tabs.addAll(data)
    }

    // 更新下标
    fun updatePosition(i:Int):CategoryPopLayout {
        // Before initViews runs, only this field changes; initRecyclerView later passes it to the
        // new adapter.
        this.position = i
        // 更新适配器
        categoryAdapter?.let {
            it.updatePosition(i)// 更新选中的TAB
        }
        this.categoryAdapter?.let {
            it.notifyDataSetChanged()
        }
        // Returns this so calls can chain, e.g. updatePosition(2).setSelectListener(listener).
        return this
    }

    // 设置点击回调
    fun setSelectListener(q:OnCategorySelectListener):CategoryPopLayout {
        this.onSelectListener = q
        return this
    }
}
