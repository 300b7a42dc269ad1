/*
 * Shows a vertically paged, full-screen list of community videos that opens at a chosen index. A
 * caller hands over the list and start index through the companion's static holder via start(),
 * and initData copies them into position and videoList, which initView needs filled before it
 * builds the RecyclerView with a PagerSnapHelper. Each time scrolling comes to rest,
 * reportVisibleVideos sends an event for the current item and a watch-duration event for the last
 * played one, then moves position and playback to the fully visible page. The start, stop and
 * destroy callbacks resume, pause and release the adapter's playback.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {
    /**
     * Built at field initialisation with this activity as its argument, so it exists before any
     * lifecycle callback calls it.
     */
    var adapter = VideoCommunityDetailListAdapter(this)
    //当前显示的列表位置
    var position = 0
    /**
     * Stays empty until initData replaces it with the list from currentData; initView then indexes
     * it at position.
     */
    var videoList: ArrayList<VideoCommunityBean> = arrayListOf()

    /**
     * Runs when a scroll settles; sends up to two tracking events, then switches playback to the
     * page that is now fully shown.
     */
    private fun reportVisibleVideos() {
        adapter.getCurrentItem()?.let { item ->
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = item.videoId ?: "",
                    cominghur4 = adapter.getAppScene(item),
                    cominghur5 = adapter.getTitleId(item)
                )
            )
        }

        adapter.getLastPlayItem()?.let { item ->
            val startTime = item.startTime
            val endTime = System.currentTimeMillis()
            Tag.log(StringDecoder.decode("") + item.videoId + StringDecoder.decode("") + TimeUtils.millis2String(endTime) + StringDecoder.decode("") + TimeUtils.millis2String(startTime))
            // The check skips items with no recorded start time and clocks that have not moved
            // forward.
            if (startTime != 0L && endTime > startTime) {
                // Whole seconds, truncated: a start of 10_000 ms and an end of 25_900 ms give 15.
                val duration = (endTime - startTime) / 1000
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.videoId ?: "",
                        cominghur5 = duration.toString(),
                        cominghur6 = adapter.getAppScene(item).toIntOrNull() ?: -1,
                        cominghur7 = adapter.getTitleId(item)
                    )
                )
            }
        }
        
        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        // Returns -1 when no item is fully on screen, and then position and playback stay as they
        // were.
        val firstVisibleItemPosition: Int = (rcvList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (firstVisibleItemPosition != -1) {
            //获取当前显示第一个item
            position = firstVisibleItemPosition
            Tag.log(StringDecoder.decode("") + firstVisibleItemPosition)
            adapter.playCurrent()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    override fun onStart() {
        super.onStart()
        adapter.resumePlay()
    }

    override fun onStop() {
        super.onStop()
        adapter.pausePlay()
    }

    override fun initView() {
        super.initView()
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Makes each fling settle on a single item, so when scrolling stops one page fills the
        // list.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.rcvList))
        adapter.setVideoList(videoList)
        // Throws IndexOutOfBoundsException when videoList is empty or position lies outside it, so
        // the caller must pass a non-empty list and a valid pos.
        val currentBean = videoList[position]
        Glide.with(this).load(currentBean.thumbUrl).into(findViewById<ImageView>(R.id.imgPreView))
        findViewById<RecyclerView>(R.id.rcvList)?.scrollToPosition(position)
        // The thumbnail covers the list for 300 ms after the jump to position; after that it is
        // hidden and playback starts on the current item.
        findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({ 
            findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
            adapter.playCurrent()
        }, 300)

    }

    override fun initListener() {
        super.initListener()
        // Reports the current item before finish(); here cominghur5 carries the scene and
        // cominghur6 the title id parsed as an integer, with -1 when it does not parse.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { 
            // 关闭前上报当前可见的视频
            adapter.getCurrentItem()?.let { item ->
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.videoId ?: "",
                        cominghur5 = adapter.getAppScene(item),
                        cominghur6 = adapter.getTitleId(item).toIntOrNull() ?: -1
                    )
                )
            }
            
            finish()
        }
        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state reports, so one swipe through dragging and settling gives a
                // single report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动时上报并更新当前位置
                    reportVisibleVideos()
                }
            }
        })
    }

    override fun postData() {
        super.postData()
    }

    override fun initData() {
        super.initData()
        // Missing data gives position 0 and an empty list.
        position = currentData?.pos?:0
        videoList = currentData?.list?: arrayListOf()
    }

    companion object {
        /**
         * Static, so it outlives any one activity instance; nothing here clears it, so a launch
         * without start() reads whatever data was stored last.
         */
        private var currentData: DataBean? = null
        
        fun setCurrentData(data: DataBean?) {
            currentData = data
        }
        
        fun getCurrentData(): DataBean? {
            return currentData
        }
        
        fun start(context: Context, data: DataBean) {
            // Stores the data before starting the activity, so the holder is already filled when
            // the new instance reads it in initData.
            setCurrentData(data)
            val intent = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(intent)
        }
    }

    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)
}
