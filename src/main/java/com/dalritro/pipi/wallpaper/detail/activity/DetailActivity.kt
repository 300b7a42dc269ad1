/*
 * Hosts the wallpaper detail screen by taking the DetailPresenter that DetailPresenter.startDetail
 * left behind. It hands that presenter and this activity to a DetailView, which does the work.
 * Lifecycle calls are forwarded to the view only after that attach has happened.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/**
 * 壁纸详情页：竖向翻看 DetailPresenter.startDetail 交来的壁纸，由 [DetailView] 完成
 */
class DetailActivity : BaseActivity() {

    private val detailView = DetailView()
    private var attached = false

    /**
     * 本页已免去设置前广告的功能（0 设置壁纸，1 文字锁屏）
     */
    var pageIds: IntArray? = null

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initView() {
        val presenter = DetailPresenter.take()
        // When startDetail left nothing behind there is nothing to show, so the page closes before
        // the view is touched.
        if (presenter == null) {
            finish()
            return
        }
        detailView.attachPresenter(presenter)
        detailView.attachActivity(this)
        // When initView returned early, this flag stays false, so onStart, onResume, onStop and
        // onDestroy still run but skip a view that never got a presenter.
        attached = true
    }

    override fun onStart() {
        super.onStart()
        if (attached) detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (attached) detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (attached) detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (attached) detailView.onDestroy()
    }
}
