package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.FragmentHolder

/** Routed service of a theme build: the main screen's tabs that build brings. */
interface INatureTabHelper : IProvider {
    fun getTabs(): ArrayList<FragmentHolder>
}
