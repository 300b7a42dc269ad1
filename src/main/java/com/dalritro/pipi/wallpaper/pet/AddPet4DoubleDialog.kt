/*
 * Centered popup that offers to replace one of the first two pets from PetManager with the pet
 * passed in. onCreate loads both previews and keeps those pets in pet1 and pet2. The replace
 * buttons later read these fields to call replacePet, report 1 to the callback and dismiss. The
 * close button only tracks and dismisses. onDismiss tracks its own event besides whatever the
 * tapped button recorded.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_add_pet_for_double.view.*

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.ValueListener
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4DoubleDialog(
    context: Context,
    petBean: PetBean,
    callBack: ValueListener<Int>? = null
) : BaseCenterPopupView(context) {

    var mContext = context
    var petBean = petBean
    /**
     * Nullable, so a replace tap with no listener still replaces the pet and dismisses without
     * notifying anyone.
     */
    var callBack = callBack
    var pet1: PetBean? = null
    /**
     * Both stay null unless PetManager returns at least two pet views. While null, a replace tap
     * tracks an empty name and skips replacePet.
     */
    var pet2: PetBean? = null


    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_double

    /**
     * The popup is the screen width minus 64dp. For example, a 1080px screen at density 3 gives
     * 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

    override fun onCreate() {
        super.onCreate()
        loadPetPreviews()
    }

    /**
     * 加载宠物预览图片
     * 从 PetManager 获取宠物列表，将前两个宠物的预览图加载到对应的 ImageView 上。
     */
    private fun loadPetPreviews() {
        val list = PetManager.instance.getPetViews()
        // With fewer than two views, neither image is loaded and both keep whatever the layout
        // shows by default.
        if (list.size >= 2) {
            pet1 = list[0].petBean
            Glide.with(mContext).load(pet1?.previewImage)
                .into(imgPet1);
            pet2 = list[1].petBean
            Glide.with(mContext).load(pet2?.previewImage)
                .into(imgPet2);
        }
    }

    /**
     * 绑定点击事件监听器
     * 绑定关闭按钮和替换宠物按钮的点击事件，处理用户交互并触发相应操作。
     */
    override fun bindClickListeners() {
        // 绑定关闭按钮的点击监听
        imgClose.setOnClickListener { view ->

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString("")
                )
            )
            // Tracks the close tap first and then dismisses, so the dismissal event from onDismiss
            // comes after this one.
            dismiss()
        }

        // 绑定第一个替换宠物按钮的点击监听
        tvReplacePet1.setOnClickListener { view ->
            // 事件追踪：记录弹窗点击事件
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString(""),
                    cominghur4 = pet1?.wallpaperName ?: ""
                )
            )
            // 替换第一个宠物并触发回调
            pet1?.let { PetManager.instance.replacePet(it, petBean) }
            // Both replace buttons pass the same value 1, so the callback cannot tell which slot
            // was replaced.
            callBack?.call(1)
            dismiss() // 关闭对话框
        }

        // 绑定第二个替换宠物按钮的点击监听
        tvReplacePet2.setOnClickListener { view ->
            // 事件追踪：记录弹窗点击事件
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString(""),
                    cominghur4 = pet2?.wallpaperName ?: ""
                )
            )
            // 替换第二个宠物并触发回调
            pet2?.let { PetManager.instance.replacePet(it, petBean) }
            callBack?.call(1)
            dismiss() // 关闭对话框
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on dismissal after super.onDismiss(), whichever button closed the popup.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString("")
            )
        )
    }


}
