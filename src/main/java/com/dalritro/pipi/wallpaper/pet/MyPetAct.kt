/*
 * An activity that shows the available pets in a three-column grid and lets the user pick one to
 * add. PetLoader fetches the list and answers through the PetView callbacks: setPets fills the
 * adapter, and reload shows a no-network panel. loadData shows a progress bar before each request,
 * and both callbacks hide it. Tapping the panel retries at most once per second. Tapping a pet
 * records an event with its name and asks PetManager to show the add dialog. The activity is
 * registered on EventBus from initView until onDestroy, and each WidgetTag event redraws the grid.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder
import unnamed.WidgetTag

class MyPetAct : BaseActivity(), PetView {

    var adapter = MyPetAdapter()

    var presenter = PetLoader()

    /**
     * MAIN thread mode keeps notifyDataSetChanged on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(en: WidgetTag) {
        // Rebinding every cell recomputes the adapter's in-use labels against PetManager's current
        // views.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_pet
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        // Without this callback, the results of loadPets would never reach setPets or reload.
        presenter.setPetsCallback(this)
    }

    override fun onStart() {
        super.onStart()

        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                null,
                StringDecoder.decodeString(""),
            )
        )
    }

    override fun initViews() {
        super.initViews()

        findViewById<RecyclerView>(R.id.rcvMyPetList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvMyPetList).adapter = this.adapter
    }


    override fun setPets(petList: ArrayList<PetBean>) {
        AppStateManager.hideProgressBar()

        this.findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(petList)

    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        this.adapter.setOnItemClickListener { adapter, view, position ->
            var pet = this.adapter.data.get(position)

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

            PetManager.instance.showAddDialog(this, pet)
        }

        this.findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // isValid returns false for a second tap on the same view within 1000 ms. For example,
            // a tap 300 ms after the last one is ignored.
            if (!DebouncingUtils.isValid(
                    this.findViewById<ConstraintLayout>(R.id.clNoNetRoot),
                    1000
                )
            ) {
                return@setOnClickListener
            }
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()

        AppStateManager.showProgressBar()
        presenter.loadPets()
    }

    override fun reload() {
        AppStateManager.hideProgressBar()
        // The panel becomes the retry target, and its click listener calls loadData again.
        this.findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
    }
}
