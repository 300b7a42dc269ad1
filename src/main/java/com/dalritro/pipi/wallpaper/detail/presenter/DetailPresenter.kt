package com.dalritro.pipi.wallpaper.detail.presenter

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.BasePresenter

class DetailPresenter : BasePresenter {

    /**
     * 打开详情页后要完成的设置：充电动画 / 文字锁屏
     */
    enum class TargetScene {
        SET_CHARGE_ANIM, SET_TEXT_LOCK
    }

    companion object {

        private var category: CategoryBean? = null

        /**
         * 当前打开的详情页所属分类
         */
        fun currentCategory(): CategoryBean? = category
    }
}
