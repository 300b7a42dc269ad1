/*
 * A full-screen popup that previews one theme and invites the user to open it. On creation it
 * fills the cover, avatar, title, author, usage count and VIP badge from the ThemeBean, then
 * attaches the click handlers and calls DailyFlags.disableSecond(). Tapping the outer layout only
 * closes the popup, while tapping the theme card reports an event, opens ThemeDetailAct for this
 * theme and closes it. Analytics go out once during setup, once on a card tap and once in
 * onDismiss.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.DailyFlags
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder

/**
 * item supplies every displayed value and the id passed to the detail screen; mContext is the
 * context used to start that screen.
 */
class ThemeListHintDialog(mContext: Context, val item: ThemeBean) : BaseFullScreenPopupView(mContext) {

    var mContext: Context = mContext

    private fun setClickListeners() {
        // Runs once per onCreate, before any tap, so this event marks the popup being built.
        reportEvent("", StringDecoder.decodeString(""))

        // 点击事件
        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener {
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener {
            reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            // The theme id is sent as a String under ThemeDetailAct.themeBeanKey, not as the whole
            // bean.
            intent.putExtra(ThemeDetailAct.themeBeanKey, item.id.toString())
            mContext.startActivity(intent)
            dismiss()
        }
    }

    /**
     * Sends one event under a fixed decoded name, whose JSON holds two fixed decoded values
     * followed by the two caller-given values.
     */
    private fun reportEvent(decodeString: String, decodeString1: String) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), decodeString, decodeString1)
        )
    }

    private fun bindViews() {
        // 加载背景封面图片
        Glide.with(context)
            .load(item.coverImg)
            .into(findViewById(R.id.imgCover))

        // The avatar request is made only when both the author and its headUrl are non-null;
        // otherwise the view keeps whatever the layout gives it.
        item.author?.headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(findViewById<CircleImageView>(R.id.imgAuthor))
        }

        // 更新主题名称
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""

        // 更新作者名称
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""

        // 更新主题使用次数
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""

        // 设置VIP标识
        if (item.vipFeatures == 1) {
            // Only vipFeatures == 1 shows the badge; every other value hides it with GONE so it
            // takes no space.
            findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
        setClickListeners()
        DailyFlags.disableSecond()
    }

    override fun getImplLayoutId() = R.layout.dialog_theme_list_hint_guide

    override fun onDismiss() {
        // Reported before the superclass handles dismissal, whichever path closed the popup.
        reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        super.onDismiss()
    }
}
