/*
 * Shows a pet screen: a three-column grid of pets loaded page by page, plus a header that previews
 * the one or two pets currently active and a switch for syncing. loadData asks the lazily built
 * loader for a page, and the loader answers through setFeeds, which fills the grid and drives the
 * adapter's load-more state. The header is built from PetManager's current pet views in
 * refreshPetViews. That method runs at view init and again whenever an IntTag event arrives on the
 * main thread. The activity registers with EventBus in initEvent and unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

import java.io.FileInputStream

import kotlinx.android.synthetic.main.activity_pet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.IntTag
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetFeedView
import unnamed.StringDecoder

class PetAct : BaseActivity(), PetFeedView {

    /**
     * Local copy of whether pet syncing is on. It changes only through updateSwitch, so the flag
     * and the switch image always change together, and refreshPetViews resets it from
     * PetManager.isSyncing.
     */
    var switchOn = false

    /**
     * Next page to request, starting at 1. setFeeds moves it forward only when a full page
     * arrives, and it treats page 1 as a fresh list.
     */
    var page = 1

    /**
     * Sent to the loader as the page size, and also used in setFeeds as the threshold that decides
     * whether more pages may exist.
     */
    var pageSize = 10

    /**
     * Built on first use, so the feed callback is only set once loadData needs the loader. Results
     * come back through setFeeds.
     */
    private val presenter by lazy {
        PetLoader().setFeedCallback(this)
    }

    /**
     * Takes the new state instead of toggling it. This lets onSwitchClick flip the state and lets
     * refreshPetViews copy the state from PetManager.
     */
    private fun updateSwitch(on: Boolean) {
        switchOn = on
        val res = if (on) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(res)
    }

    private var petAdapter = PetListAdapter()

    override fun getLayoutId() = R.layout.activity_pet

    override fun initViews() {
        super.initViews()

        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter = petAdapter

        // Fills the header once at init; later changes reach it through onMessageEvent.
        refreshPetViews()
    }


    override fun reload() {

    }

    /**
     * The parameter petList is the incoming data, not the grid view with the same name. Page 1
     * replaces all rows and later pages append to them. A full page means more may exist: with
     * pageSize 10, a first call with 10 rows calls loadMoreComplete and page becomes 2, while a
     * second call with 4 rows calls loadMoreEnd and page stays 2.
     */
    override fun setFeeds(petList: ArrayList<PetBean>) {
        if (page == 1) {
            petAdapter.setList(petList)
            if (petList.size == 0) {
                //空列表
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringDecoder.decode("")

                petAdapter.setEmptyView(emptyView)
            }
        } else {
            petAdapter.addData(petList)
        }

        if (petList.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            petAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        imgClose.setOnClickListener(::onCloseClick)

        imgOpenPet.setOnClickListener(::onOpenPetClick)

        // The row is read from petAdapter.data by position, not through the adapter parameter.
        petAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        cbPetSwitch.setOnClickListener(::onSwitchClick)
    }


    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)

        // Reaching the end of the grid calls loadData again, which asks for the page value that
        // setFeeds last moved forward.
        petAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        super.loadData()
        presenter.loadPage(page, pageSize)
    }


    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes rows already loaded by setFeeds.
        val petBean = petAdapter.data[position]

        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                petBean.wallpaperName.toString()
            )
        )

        PetDetailAct.start(this, petBean)

    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSwitchClick(view: View) {
        // The new state comes from the local flag and is shown in the UI first. Each branch then
        // logs its own event before starting or stopping the sync in PetManager.
        val newState = !switchOn
        updateSwitch(newState)
        if (newState) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.instance.startSync()
        } else {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.instance.stopSync()
        }
    }

    /**
     * Hides all three preview views first, so only the layout that matches the count is shown.
     * With zero, or more than two, pet views, none of the three is visible.
     */
    private fun refreshPetViews() {
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE

        val petManager = PetManager.instance
        val petViews = petManager.getPetViews()
        when (petViews.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                val petFrame = petViews[0]
                loadPetAnimation(imgSinglePet, petFrame.petBean)
            }

            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                val petFrame1 = petViews[0]
                val petFrame2 = petViews[1]
                loadPetAnimation(imgDoublePet1, petFrame1.petBean)
                loadPetAnimation(imgDoublePet2, petFrame2.petBean)
            }
        }
        // With no pet views, the hint and the open-pet image are shown; otherwise the manage-pet
        // image is shown.
        if (petViews.isEmpty()) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }


        // Brings the switch back in line with PetManager after every refresh, undoing any local
        // state that drifted.
        updateSwitch(petManager.isSyncing)

    }


    /**
     * With at least one active pet, this opens MyPetAct. Otherwise it opens the detail screen for
     * the first grid row, and does nothing while the grid is still empty.
     */
    private fun onOpenPetClick(view: View) {
        val petViews = PetManager.instance.getPetViews()
        if (petViews.size > 0) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            startActivity(Intent(this, MyPetAct::class.java))
        } else {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val contentList = petAdapter.data
            //默认是选中第一个
            if (contentList.size > 0) {
                val petBean = contentList[0]
                PetDetailAct.start(this, petBean)
            }
        }
    }

    /**
     * If the pet's local left-facing animation file exists, it cancels any running animation,
     * loads the file with its path as the cache key, and plays it. Without the file, Glide loads
     * the preview image into the same view.
     */
    private fun loadPetAnimation(imgSinglePet: LottieAnimationView, petBean: PetBean) {
        val file = PetManager.instance.getPetFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            imgSinglePet.cancelAnimation()
            val fileInputStream = FileInputStream(file)
            imgSinglePet.setAnimation(fileInputStream, file.absolutePath)
            imgSinglePet.playAnimation()
        } else {
            Glide.with(this).load(petBean.previewImage).into(imgSinglePet)
        }
    }

    /**
     * Unregisters from EventBus to match initEvent and stops the preview animations.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    /**
     * Any IntTag event redraws the header on the main thread; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntTag) {
        refreshPetViews()
    }

    /**
     * Logs an event every time the screen becomes visible, not only when it is created.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode("")
            )
        )
    }


}
