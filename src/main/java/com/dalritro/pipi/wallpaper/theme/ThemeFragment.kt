/*
 * Fragment that fills its container with a single ThemeItemFragment built with a default
 * ThemeTabBean.
 */
package com.dalritro.pipi.wallpaper.theme

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/**
 * 首页「主题」标签：承载主题列表。
 */
class ThemeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_theme_nature

    override fun initView() {
        super.initView()
        // replace, not add, so a repeated initView swaps the child instead of stacking another
        // one.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, ThemeItemFragment().apply {
            setThemeTab(ThemeTabBean())
        }).commit()
    }
}
