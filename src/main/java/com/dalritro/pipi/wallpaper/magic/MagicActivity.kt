/*
 * Hosts MagicFragment in magicContainer; the activity only supplies the layout and adds the
 * fragment when initViews runs.
 */
package com.dalritro.pipi.wallpaper.magic

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** Magic wallpaper screen: the magic wallpapers by category ([MagicFragment]). */
class MagicActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_magic

    override fun initViews() {
        supportFragmentManager.beginTransaction()
            .add(R.id.magicContainer, MagicFragment())
            .commit()
    }
}
