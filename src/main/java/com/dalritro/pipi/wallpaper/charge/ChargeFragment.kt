/*
 * Places ChargeManager's float view directly on the host activity's decor view, above the
 * fragment's own layout, and starts the wallpaper video. The player pauses and resumes with the
 * fragment's lifecycle. The companion flag records whether the fragment is attached. Any
 * StateEvent posted on the default EventBus reports a tag and finishes the host activity.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StateEvent
import unnamed.StringDecoder

class ChargeFragment : BaseFragment() {


    companion object {
        /**
         * Shared across the process: set to true in initView and cleared in onDetach.
         */
        var isShowing = false
    }

    override fun initListeners() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {

        val container =
            requireActivity().window.decorView as ViewGroup
        container.addView(ChargeManager.instance.createFloatView(requireContext()))
        ChargeManager.instance.setWallPaperVideo(requireContext())
        isShowing = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_charge
    }

    /**
     * Pauses the player again and unregisters from EventBus, pairing with the register call in
     * initListeners.
     */
    override fun onDetach() {
        super.onDetach()
        Tag.report(StringDecoder.decodeString(""))
        ChargeManager.instance.pausePlayer()
        isShowing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so finishing the activity here touches UI safely from the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StateEvent) {
        Tag.report(StringDecoder.decodeString(""))
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.instance.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.instance.resume()
    }
}
