/*
 * Hosts a single NatureMagicItemFragment in flContainer, created in initView from a CategoryBean
 * whose code comes from StringDecoder. The other lifecycle overrides only call their super
 * methods.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_fragment_magic_nature

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun initView() {
        super.initView()
        val category = CategoryBean().apply {
            code = StringDecoder.decode("")
        }
        val fragment = NatureMagicItemFragment.newInstance(category)
        // replace removes any fragment already in flContainer, so running initView again for a new
        // view swaps the child instead of stacking a second one.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    override fun setListeners() {
        super.setListeners()
    }

    override fun bindEvents() {
        super.bindEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
