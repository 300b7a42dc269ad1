/*
 * Feeds ViewPager2 from a list of Fragment instances held by the adapter, which can be built from
 * a fragment's child manager or an activity's manager. setFragments and addFragment change the
 * list and return the adapter for chaining, and refreshing the pager is left to the caller.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 功能描述: [FragmentStateAdapter]扩展实现 多个Fragment
 */
class ViewPagerFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    constructor(
        fragment: Fragment
    ) : this(fragment.childFragmentManager, fragment.lifecycle)

    constructor(
        fragmentActivity: FragmentActivity
    ) : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle)

    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Returns the stored instance itself, so each position must be below the list size.
     */
    override fun createFragment(position: Int) = fragments[position]

    override fun getItemCount() = fragments.size

    // 按Fragment实例编号, setFragments换掉的页面在notifyDataSetChanged后才会被换下
    override fun getItemId(position: Int) = fragments[position].hashCode().toLong()

    /**
     * Must match getItemId so the pager keeps fragments still in the list and drops the rest.
     */
    override fun containsItem(itemId: Long) = fragments.any { it.hashCode().toLong() == itemId }

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(fragments: List<Fragment>): ViewPagerFragmentAdapter {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        this.fragments.add(fragment)
        return this
    }
}
