/*
 * Models each setting a desktop widget editor can offer as one case of a sealed hierarchy, each a
 * data class holding that setting's value. Since the base constructor is private and the class
 * sealed, only these nested cases extend it, so a `when` over EditConfig can be exhaustive. Fields
 * declared var can be changed in place after creation. The companion builds, once on first access,
 * a lookup from a Java class object to a decoded text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.StringDecoder

/**
 * 桌面编辑配置
 */
sealed class EditConfig {

    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig()

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig()

    /**
     * Data class equality and hashCode use the constructor fields, so changing alpha in place also
     * changes both; don't mutate an instance held as a map key or set element.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig()

    @Keep
    data class StudentGender(val gender: Int) : EditConfig()

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig()

    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig()

    /**
     * The field is nullable, so readers must handle null before using the bean.
     */
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig()

    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig()

    /**
     * With no arguments this yields corner 7, min 0, max 20; nothing here keeps corner inside
     * min..max, so callers must clamp it.
     */
    @Keep
    data class IconCorner(var corner: Int = 7, var min: Int = 0, var max: Int = 20) : EditConfig()

    /**
     * The default builds a new list for each instance, and although the reference is val the list
     * itself stays mutable.
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = ArrayList()) : EditConfig()

    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig()

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig()

    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int) : EditConfig()

    /**
     * Nothing here limits text to maximum characters; only text can change after creation.
     */
    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int) : EditConfig()

    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig()

    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig()

    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long) : EditConfig()

    @Keep
    data class DesktopAudioSetting(var voice: DesktopAudioBean, var avatar: DesktopAudioAvatarBean, var componentText: String, var messageText: String) : EditConfig()

    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean) : EditConfig()

    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig()

    /**
     * When only a location is given, dailyNum is 1.
     */
    @Keep
    data class CustomAreaWeather(var locationBean: LocationBean, val dailyNum: Int = 1) : EditConfig()

    /**
     * Private, so no class outside this sealed body can extend EditConfig.
     */
    private constructor()

    companion object {
        // Keys are class objects, so look up with an instance's javaClass; get returns null for
        // any class without an entry.
        val descMapping: Map<Class<out Any>, String> = mapOf(
            TextColor::class.java to StringDecoder.decodeString(""),
            BackgroundColor::class.java to StringDecoder.decodeString(""),
            Alpha::class.java to StringDecoder.decodeString(""),
            StudentGender::class.java to StringDecoder.decodeString(""),
            TimeFormat::class.java to StringDecoder.decodeString(""),
            AppSelect::class.java to StringDecoder.decodeString(""),
            PhotoSelect::class.java to StringDecoder.decodeString(""),
            IconColumnNum::class.java to StringDecoder.decodeString(""),
            IconCorner::class.java to StringDecoder.decodeString(""),
            MultiPhotoSelect::class.java to StringDecoder.decodeString(""),
            PicturePollingInterval::class.java to StringDecoder.decodeString(""),
            PictureBorder::class.java to StringDecoder.decodeString(""),
            SpecialEffects::class.java to StringDecoder.decodeString(""),
            WoodenFishSound::class.java to StringDecoder.decodeString(""),
            WoodenFishTappingMethod::class.java to StringDecoder.decodeString(""),
            MemorialDaySetting::class.java to StringDecoder.decodeString(""),
            CustomAvatarBean::class.java to StringDecoder.decodeString(""),
            CustomAreaWeather::class.java to StringDecoder.decodeString("")
        )
    }
}
