/*
 * A bottom popup that shows recommended wallpapers in a two-column grid, fetched page by page from
 * a remote endpoint, and lets the user add one. onCreate attaches the adapter to the grid and
 * requests the first page, and the adapter's load-more listener requests each later page. Every
 * successful response is parsed into WallPaperBean items and handed to addWallpapers. That method
 * replaces the list on page 1, appends on later pages, and moves pageNo forward only when a full
 * page arrived. Tapping an item's add button posts the wallpaper over EventBus for another
 * component to handle.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LoadMoreProvider
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperAddEvent

class RecommendWallpaperDialog(mContext: Context) : BaseBottomPopupView(mContext) {
    // android.view.View has a field of this name: an assignment in init would go to that field
    var mContext: Context = mContext
    /**
     * The same lazily created instance backs both the grid and the load-more listener, so pages
     * loaded by either path land in one list.
     */
    val adapter: Adapter by lazy { Adapter() }
    /**
     * The 1-based page that the next request asks for; it changes only in addWallpapers.
     */
    var pageNo = 1
    /**
     * Sent as the request size and also used as the threshold that decides whether another page
     * may exist.
     */
    var pageSize = 100

    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        // The grid gets its layout manager and adapter before the first request is issued.
        loadWallpapers()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString("")
                )
            )
            dismiss()
        }
        // loadWallpapers reads pageNo at call time, so each trigger fetches whichever page
        // addWallpapers last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallpapers()
        }
    }

    private fun loadWallpapers() {
        // The body carries the current page number, the page size and a constant zero, posted to a
        // fixed path.
        RequestApi().postPayloadToPath(JSONObject().apply {
            put(StringDecoder.decodeString(""), pageNo)
            put(StringDecoder.decodeString(""), pageSize)
            put(StringDecoder.decodeString(""), 0)
        },StringDecoder.decodeString(""), object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
            }

            override fun onSuccess(json: JSONObject?) {
                json?.let {
                    // The item list arrives as a JSON string inside one response field, and Gson
                    // turns it into a list of WallPaperBean.
                    it.optString(StringDecoder.decodeString("")).apply {
                        val list: ArrayList<WallPaperBean> =
                            GsonUtils.fromJson(this, GsonUtils.getListType(WallPaperBean::class.java))
                        addWallpapers(list)
                    }
                }
            }
        })
    }

    private fun addWallpapers(list: ArrayList<WallPaperBean>) {
        // On the first page the contents are replaced instead of appended, so loading from the
        // start never leaves earlier rows behind.
        if (pageNo == 1) {
            adapter.setList(list)
            // The empty view is set only when the first page returns nothing; an empty later page
            // just ends load-more.
            if (list.size == 0) {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(StringDecoder.decodeString(""))
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(list)
        }
        // A full page means more data may follow
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun initRecyclerView() {
        // Two columns, scrolling vertically, not reversed.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreProvider {
        override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
            // The cover shows the bean's resized image through Glide.
            Glide.with(context).load(bean.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
            // The listener is set again on every bind and captures that bind's bean, so a recycled
            // holder always adds the wallpaper it currently shows.
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        cominghur = StringDecoder.decodeString(""),
                        cominghur1 = StringDecoder.decodeString(""),
                        cominghur2 = StringDecoder.decodeString(""),
                        cominghur3 = StringDecoder.decodeString(""),
                        cominghur4 = bean.id.toString()
                    )
                )
                // Only when one more wallpaper is allowed does it show progress and post the add;
                // otherwise the tap only sends the tracking event.
                if (MulticlassWallpaperAct.canAddWallpaper(1)) {
                    AppStateManager.showProgressBar(StringDecoder.decodeString(""))
                    // The single wallpaper is wrapped in a list, and the actual adding is left to
                    // whichever EventBus subscriber handles WallpaperAddEvent.
                    EventBus.getDefault().post(WallpaperAddEvent(arrayListOf(bean)))
                    // After a fixed 1000 ms on the main thread, a toast appears and the app config
                    // is fetched again, whether or not the subscriber has finished.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastUtils.showShort(StringDecoder.decodeString(""))
                        AppStateManager.fetchAppConfig()
                    }, 1000)
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    override fun onShow() {
        // A tracking event is sent every time the popup is shown.
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")
            )
        )
    }
}
