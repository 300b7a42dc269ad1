/*
 * Lets the main screen ask a theme build, looked up as an ARouter provider, for the tabs it adds
 * and for its dynamic-wallpaper detail adapter.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.FragmentHolder
import unnamed.WallPaperVideoHelper

/** Routed service of a theme build: the main screen's tabs that build brings. */
interface INatureTabHelper : IProvider {
    /**
     * Fragment holders of the tabs this build adds.
     */
    fun getTabs(): ArrayList<FragmentHolder>

    /** The theme build's detail adapter for dynamic wallpapers, or null for the default one. */
    fun getDynamicAdapter(activity: AppCompatActivity, from: String?, helper: WallPaperVideoHelper): BaseDetailAdapter?
}
