/*
 * Hosts NatureAvatarFragment in a frame built in code, since the screen gives no layout through
 * getLayoutId.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment

/** 头像页：头像分类，每个分类一页头像列表（由 [NatureAvatarFragment] 展示） */
class AvatarAct : BaseActivity() {

    override fun initView() {
        // The transaction needs a container id, so one is generated for the frame built in code.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        supportFragmentManager.beginTransaction().replace(container.id, NatureAvatarFragment()).commit()
    }
}
