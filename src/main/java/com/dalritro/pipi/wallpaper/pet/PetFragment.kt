/*
 * Shows a paged three-column grid of pets, with a header that previews the pets currently on the
 * desktop. loadData asks the lazily built PetLoader for page currentPage of pageSize items, and
 * the loader answers through setFeeds, which replaces or appends the list. Reaching the list end
 * calls loadData again through the adapter's load-more listener. The header is rebuilt by
 * refreshPetViews whenever an IntTag or sticky ValueHolder event arrives, reading the desktop pets
 * and sync state from PetManager.instance. EventBus registration happens in onLazyLoad and
 * unregistration in onDestroy, so events are received between those two calls.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import java.io.FileInputStream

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
import unnamed.ValueHolder

/**
 * 桌面宠物列表的fragment
 */
class PetFragment : BaseFragment(), PetFeedView {

    /**
     * Holds every page loaded so far; item clicks and the open-pet button read pets from its data
     * list.
     */
    private val petAdapter: PetListAdapter = PetListAdapter()

    /**
     * Local copy of the desktop switch, flipped by clicks and overwritten from
     * PetManager.instance.isSyncing on each header refresh.
     */
    var switchOn: Boolean = false

    /**
     * Page number for the next request, starting at 1; setFeeds increments it only after a full
     * page arrives.
     */
    var currentPage: Int = 1

    var pageSize: Int = 10

    /**
     * Built on first use, attaching this fragment as the feed callback, so loader results come
     * back through setFeeds.
     */
    private val presenter: PetLoader by lazy {
        PetLoader().setFeedCallback(this)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // 注册eventbus
        EventBus.getDefault().register(this)
        // 启用上拉加载
        petAdapter.loadMoreModule.setOnLoadMoreListener {
            // No page argument is needed because setFeeds has already advanced currentPage after
            // the previous full page.
            loadPetsOnStart()
        }
    }

    override fun reload() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    /**
     * Example with pageSize 10: page 1 returns 10 pets, so the list is replaced, loading completes
     * and currentPage becomes 2. Page 2 then returns 4 pets, so they are appended, loading ends
     * and currentPage stays 2.
     */
    override fun setFeeds(pets: ArrayList<PetBean>) {
        if (currentPage == 1) {
            petAdapter.setList(pets)
            // The empty view is only set when the first page is empty; an empty later page just
            // ends loading.
            if (pets.size == 0) {
                // 说明是空数据，需要显示空状态
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList =
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text =
                    StringDecoder.decodeString("")
                petAdapter.setEmptyView(emptyView)
            }
        } else {
            petAdapter.addData(pets)
        }

        if (pets.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            currentPage += 1
        } else {
            // 剩余数量已经小于一页的数量，说明数据读完了
            petAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.loadPage(currentPage, pageSize)
    }

    /**
     * 初始化列表
     */
    override fun initViews() {
        super.initViews()
        // The grid shows three pets per row.
        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager =
            GridLayoutManager(requireContext(), 3)
        // 设置adapter
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = petAdapter
    }

    override fun initListeners() {
        super.initListeners()
        // 打开宠物
        requireView().findViewById<View>(R.id.imgOpenPet).setOnClickListener {
            // The choice depends on how many pet views PetManager holds, not on the switch state.
            if (PetManager.instance.getPetViews().size > 0) {
                // 已经有宠物在桌面，打开管理宠物页面
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                    )
                )

                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                // 没有宠物
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                    )
                )
                // 选择第一个宠物进入详情页
                val pets = petAdapter.data
                // With no pets loaded yet, the click only records the event and opens nothing.
                if (pets.size > 0) {
                    PetDetailAct.start(requireContext(), pets[0])
                }
            }
        }

        // 桌面宠物开关
        requireView().findViewById<View>(R.id.cbPetSwitch).setOnClickListener {
            // The field is flipped first, then updateSwitchState writes the same value back and
            // swaps the background drawable.
            switchOn = !switchOn
            updateSwitchState(switchOn)
            if (switchOn) {
                // 打开桌面宠物
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                    )
                )
                PetManager.instance.startSync()

            } else {
                // 关闭桌面宠物
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                    )
                )
                PetManager.instance.stopSync()
            }
        }
    }

    /**
     * Delivered on the main thread, so the header views can be changed directly; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntTag) {
        // 刷新桌面宠物界面
        refreshPetViews()
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration. Removing it stops the same event being delivered again to later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: ValueHolder) {
        EventBus.getDefault().removeStickyEvent(event)

        // 刷新桌面宠物界面
        refreshPetViews()
    }

    override fun bindListeners() {
        super.bindListeners()

        // position indexes the adapter's data list directly to find the clicked pet.
        petAdapter.setOnItemClickListener { adapter, view, position ->
            // 跳转至宠物详情页
            val pet = petAdapter.data[position]
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    pet.wallpaperName.toString()
                )
            )

            PetDetailAct.start(requireContext(), pet)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets both the field and the background, keeping the stored state and the drawable in step.
     */
    private fun updateSwitchState(on: Boolean) {
        // 修改按钮背景
        switchOn = on
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(
            if (on) R.mipmap.ic_switch_open_pet
            else R.mipmap.ic_switch_close_pet
        )
    }

    private fun loadPetsOnStart() {
        loadData()
    }



    /**
     * 刷新展示界面
     */
    private fun refreshPetViews() {
        // Events can arrive after the view is destroyed, because unregistration waits until
        // onDestroy; returning here avoids requireView throwing.
        view ?: return
        // 全部都影藏
        requireView().findViewById<View>(R.id.imgSinglePet).visibility = View.GONE
        requireView().findViewById<View>(R.id.imgDoublePet1).visibility = View.GONE
        requireView().findViewById<View>(R.id.imgDoublePet2).visibility = View.GONE

        // 加载桌面宠物view
        val petViewsOnDesktop = PetManager.instance.getPetViews()
        // Only counts of one and two get previews. Any larger count leaves all three animation
        // views hidden, and zero is handled below.
        when (petViewsOnDesktop.size) {
            1 -> {
                // 打开动画所在控件
                requireView().findViewById<View>(R.id.imgSinglePet).visibility = View.VISIBLE
                playPetAnimation(
                    petViewsOnDesktop[0].petBean,
                    requireView().findViewById(R.id.imgSinglePet)
                )
            }
            2 -> {
                // 打开动画所在控件
                requireView().findViewById<View>(R.id.imgDoublePet1).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.imgDoublePet2).visibility = View.VISIBLE
                playPetAnimation(
                    petViewsOnDesktop[0].petBean,
                    requireView().findViewById(R.id.imgDoublePet1)
                )
                playPetAnimation(
                    petViewsOnDesktop[1].petBean,
                    requireView().findViewById(R.id.imgDoublePet2)
                )
            }
        }

        // The hint and button image depend only on whether the desktop has no pets or at least
        // one.
        if (petViewsOnDesktop.size == 0) {
            // 没有宠物，显示提示
            requireView().findViewById<View>(R.id.clNoPetHint).visibility = View.VISIBLE
            // 添加宠物按钮
            requireView().findViewById<ImageView>(R.id.imgOpenPet)
                .setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<View>(R.id.clNoPetHint).visibility = View.GONE
            // 桌面已有宠物按钮
            requireView().findViewById<ImageView>(R.id.imgOpenPet)
                .setImageResource(R.mipmap.button_manage_pet)
        }


        // 更新开关状态
        updateSwitchState(PetManager.instance.isSyncing)
    }

    /**
     * 加载宠物动画
     * @param petBean PetBean
     * @param animView LottieAnimationView
     */
    private fun playPetAnimation(petBean: PetBean, animView: LottieAnimationView) {
        // The pet's left-facing Lottie file decides which path is used. If the file is missing,
        // the preview image is loaded with Glide into the same view instead.
        val animFile = PetManager.instance.getPetFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (animFile.exists()) {
            // 有动画直接播放
            animView.cancelAnimation()
            // The file's absolute path is passed as Lottie's cache key, so the same file resolves
            // to the same cached composition.
            animView.setAnimation(FileInputStream(animFile), animFile.absolutePath)
            animView.playAnimation()
        } else {
            // 加载静态图
            Glide.with(this).load(petBean.previewImage).into(animView)
        }
    }

    /**
     * The view may already be null after onDestroyView, hence the null-checked lookups before
     * cancelling each preview animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 退出eventbus
        EventBus.getDefault().unregister(this)

        // 释放宠物动画资源
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }
}
