/*
 * Passes one opening's data to DetailActivity through companion statics: startDetail builds a
 * presenter, stores it in pending, and stores the category in a separate static before starting
 * the activity. take only reads pending and does not clear it. The slot keeps its value until
 * release on that same presenter clears it or the next startDetail replaces it. Both statics are
 * shared by every detail page, so a later startDetail also changes what currentCategory returns
 * for a page still open.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.BasePresenter
import unnamed.PageTagResolver
import unnamed.WallPaperListPosition

/**
 * 详情页数据：打开时交来的壁纸列表与位置、壁纸类型（0 动态 1 静态）、分类和要完成的设置
 */
class DetailPresenter(
    val listPosition: WallPaperListPosition?,
    val wallpaperType: Int,
    val category: CategoryBean?,
    val categoryId: Int,
    val channelId: Int,
    val targetScene: TargetScene?
) : BasePresenter {

    /**
     * 详情页重建列表前放下交来的数据，之后由 [listPosition] 读回当前列表
     */
    fun release() {
        // The identity check means an older presenter's release cannot drop one that a newer
        // startDetail has already queued.
        if (pending === this) pending = null
    }

    /**
     * 打开详情页后要完成的设置：充电动画 / 文字锁屏
     */
    enum class TargetScene {
        SET_CHARGE_ANIM, SET_TEXT_LOCK
    }

    companion object {

        private var category: CategoryBean? = null

        // 列表可能很大，不放进 Intent：留给下一个打开的详情页取走
        private var pending: DetailPresenter? = null

        /**
         * 当前打开的详情页所属分类
         */
        fun currentCategory(): CategoryBean? = category

        /**
         * 打开壁纸详情页，从 [wallPaperListPosition] 的位置开始翻看这组壁纸
         */
        fun startDetail(
            context: Context,
            wallPaperListPosition: WallPaperListPosition,
            pageTag: PageTag = PageTag.UNKNOWN,
            categoryBean: CategoryBean? = null,
            categoryId: Int = 0,
            channelId: Int = 0,
            wallPaperType: Int = 0,
            targetScene: TargetScene? = null
        ) {
            // Set before the activity starts, so code reading currentCategory during the new
            // page's setup sees this category.
            category = categoryBean
            pending = DetailPresenter(wallPaperListPosition, wallPaperType, categoryBean, categoryId, channelId, targetScene)
            val intent = Intent(context, DetailActivity::class.java)
            PageTagResolver.putPageTag(intent, pageTag)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 详情页取走 [startDetail] 交来的数据
         */
        fun take(): DetailPresenter? = pending
    }
}
