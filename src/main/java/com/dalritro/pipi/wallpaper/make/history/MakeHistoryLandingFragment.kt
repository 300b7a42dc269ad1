/*
 * Lists landing items in the make history tab. Before any item is selected it pages through a
 * default list, and afterwards it pages through a search. Each loaded item is stamped with the
 * selected item's elementGroup before the base fragment displays it.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingListCallback
import unnamed.StringDecoder

class MakeHistoryLandingFragment : LandingItemFragment(), LandingListCallback {

    private var currentBean: LandingBean? = null

    override fun loadData() {
        super.loadData()
        // Registers this fragment with the presenter so that its loads report back through
        // onLandingListLoaded.
        presenter.attachView(this)
    }

    /**
     * 给列表中的每一项设置当前选中项的 elementGroup
     */
    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        val tempList = arrayListOf<LandingBean>()
        list.forEach { b: LandingBean ->
            b.elementGroup = currentBean!!.elementGroup
            tempList.add(b)
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onLandingListLoaded(tempList)
    }

    override fun onItemSelected(bean: LandingBean) {
        currentBean = bean
        presenter.loadLandingBySearch(StringDecoder.decode(""), page)
    }

    /**
     * With no selection yet, paging falls back to the default list.
     */
    override fun onLoadMore() {
        currentBean?.let {
            presenter.loadLandingBySearch(StringDecoder.decode(""), page)
        } ?: presenter.loadLandingDefault()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
