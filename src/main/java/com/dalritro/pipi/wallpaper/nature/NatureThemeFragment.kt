/*
 * Hosts a single ThemeItemFragment inside flContainer, configured with a ThemeTabBean whose code
 * selects which theme list it shows. The remaining overrides only defer to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder

class NatureThemeFragment : BaseFragment() {

    override fun initData() {
        super.initData()
    }


    override fun initView() {
        super.initView()
        // The fragment is nested through childFragmentManager. Using replace means running this
        // again swaps the content instead of stacking a second copy.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, ThemeItemFragment().apply {
            setThemeTab(ThemeTabBean().apply {
                code = StringDecoder.decode("")
            })
        }).commit()
    }

    override fun pauseCurrentTab() {
        super.pauseCurrentTab()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }
}
