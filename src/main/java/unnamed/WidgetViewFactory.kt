/*
 * Turns a widget's code string into the matching UI object and returns null when no branch
 * matches. createDetailView builds a detail view from a WidgetInfoBean's widgetCode.
 * createFullScreenDetailView narrows that to a short list of codes and sizes the result to the
 * whole screen. createEditProvider maps a WallpaperItem's code to an editing provider, often
 * sending several size variants to one class. The object keeps no state, so its calls can be made
 * in any order, and every call builds a new instance.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Holds no fields, so any thread or screen can call it repeatedly and each call starts from
 * scratch.
 */
object WidgetViewFactory {
    /**
     * Returns a view only when the bean's code is in the list below and createDetailView also
     * knows that code. Every other bean gets null, which lets a caller tell full-screen widgets
     * from ordinary ones by the result alone.
     */
    fun createFullScreenDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // The list is rebuilt on every call. To add a full-screen widget, put its code here and
        // make sure createDetailView has a branch for it, or the method still returns null.
        val isFullScreenWidget = arrayListOf<String>(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code,
        ).contains(bean.widgetCode ?: "")
        // Both codes in the list have their own branches in createDetailView (Super_Marquee_46 and
        // Super_iOS_QuasiObject_46), so a match here yields a non-null view unless those branches
        // change.
        return if (isFullScreenWidget) {
            // The safe call skips the sizing step and passes null through if createDetailView
            // finds no view, so a missing mapping never throws here.
            createDetailView(context, bean)?.apply {
                // Sets the width and height in pixels to the current screen size, replacing any
                // layout params the view's constructor set. A parent that reads these params then
                // lays the view out full-screen.
                layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
        } else {
            // This returns null even for codes that createDetailView would turn into a
            // normal-sized view.
            null
        }
    }

    /**
     * Kotlin tests the branches from top to bottom with equals, and the first match wins, so a
     * code that matches an earlier condition never reaches a later one. A null widgetCode only
     * matches a branch whose condition is null. Each match builds a fresh view from the given
     * context.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? = when (bean.widgetCode) {
        // The decodeString conditions run on every call, in order, until one matches, so these
        // branches cost a call each before the WidgetType branches are reached.
        StringDecoder.decodeString("") -> RobotWidgetDetailView(context)
        StringDecoder.decodeString("") -> JianyueLitiDetailView(context)
        StringDecoder.decodeString("") -> MainchaoDahaiDetailView(context)
        StringDecoder.decodeString("") -> TaikongrenDetailView(context)
        StringDecoder.decodeString("") -> YangyangyangDetailView(context)
        StringDecoder.decodeString("") -> ColorfulDetailView(context)
        StringDecoder.decodeString("") -> CaihuiDetailView(context)
        StringDecoder.decodeString("") -> KatongxiongDetailView(context)
        // The conditions from here down are read straight from WidgetType codes. Two of them
        // (Marquee and iOS_QuasiObject) must stay in step with the full-screen list above.
        WidgetType.Super_iOS_46.code -> iOSDetailView(context)
        WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
        WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
        WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
        WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
        WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
        WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
        WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
        WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
        else -> null
    }

    /**
     * The item's code alone picks the provider. Each comma-separated group is one branch, so every
     * code in a group gets the same provider class built from the same item. If a code appears in
     * two groups, the earlier group wins, and a code in no group returns null.
     */
    fun createEditProvider(item: WallpaperItem): BaseEditWidget? {
        return when (item.code) {
            WidgetType.XPanel_Classic_22.code,
            WidgetType.XPanel_Classic_42.code,
            WidgetType.XPanel_Classic_44.code,
                -> XPanelClassicWhiteEditProvider(item)

            // Six codes with unrelated suffixes share BatteryEditProvider. Moving one of them into
            // its own branch changes which editor that widget opens.
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
                -> BatteryEditProvider(item)

            WidgetType.XPanel_Cool_22.code,
            WidgetType.XPanel_Cool_42.code,
            WidgetType.XPanel_Cool_44.code,
                -> XPanelCoolWidget(item)

            WidgetType.XPanel_Astronaut_22.code,
            WidgetType.XPanel_Astronaut_42.code,
            WidgetType.XPanel_Astronaut_44.code,
                -> XPanelAstronautEditProvider(item)

            // Clock_Dial_Simple is handled by DialEditProvider here, not by
            // ClockSimpleEditProvider further down. Editing its branch therefore means editing
            // this group.
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Clock_Dial_Simple.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
                -> DialEditProvider(item)

            // The only Smart code listed is the 42 size, so any other Smart size falls through to
            // null.
            WidgetType.XPanel_Smart_42.code,
                -> XPanelSmartEditProvider(item)

            WidgetType.XPanel_Dinosaur_22.code,
            WidgetType.XPanel_Dinosaur_42.code,
            WidgetType.XPanel_Dinosaur_44.code,
                -> XPanelDinosaurEditProvider(item)

            WidgetType.XPanel_Fat_Shark_22.code,
            WidgetType.XPanel_Fat_Shark_42.code,
            WidgetType.XPanel_Fat_Shark_44.code,
                -> XPanelFatSharkEditProvider(item)

            // Two codes from different families share XPanelIOSStyleEditProvider.
            WidgetType.XPanel_Apple_Color_42.code,
            WidgetType.XPanel_Dial_AppleWatch.code,
                -> XPanelIOSStyleEditProvider(item)

            WidgetType.XPanel_Simple_Weather_22.code,
            WidgetType.XPanel_Simple_Weather_42.code,
                -> XPanelSimpleWeatherEditProvider(item)

            // The Calender spelling belongs to these WidgetType entries and must be kept as
            // written when matching them.
            WidgetType.Calender_Student_22.code,
            WidgetType.Calender_Student_42.code,
                -> CalendarStudentEditProvider(item)

            WidgetType.Calendar_Worker_22.code,
            WidgetType.Calendar_Worker_42.code,
                -> CalendarWorkerEditProvider(item)

            WidgetType.Calendar_Regular_1.code,
            WidgetType.Calendar_Regular_2.code,
                -> CalendarRegularEditProvider(item)

            WidgetType.Clock_Kulomi_22.code,
            WidgetType.Clock_Kulomi_42.code,
                -> ClockKulomiEditProvider(item)

            WidgetType.Clock_Simple_22.code,
            WidgetType.Clock_Simple_42.code,
            WidgetType.Clock_Simple_44.code,
                -> ClockSimpleEditProvider(item)

            WidgetType.Clock_Vitality_22.code,
            WidgetType.Clock_Vitality_42.code,
                -> ClockVitalityEditProvider(item)

            // Both quick-start families in their 22, 42 and 44 sizes map to one provider. The
            // factory does not tell them apart, so any difference has to come from the item
            // itself.
            WidgetType.Quick_Start_Alipay_22.code,
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_22.code,
            WidgetType.Quick_Start_WeChat_42.code,
            WidgetType.Quick_Start_WeChat_44.code,
                -> QuickStartAlipayOrWeChatEditProvider(item)

            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code,
            WidgetType.Quick_Start_Bar_22.code,
            WidgetType.Quick_Start_Bar_42.code,
            WidgetType.Quick_Start_Bar_44.code,
                -> QuickStartBarEditProvider(item)

            // QuickStartGridProvider follows the same pattern as the other providers: it is built
            // from the item alone.
            WidgetType.Quick_Start_Grid_22.code,
            WidgetType.Quick_Start_Grid_42.code,
            WidgetType.Quick_Start_Grid_44.code,
                -> QuickStartGridProvider(item)

            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
                -> CreativityFanEditProvider(item)

            // Only the first record variant in the 22 size is mapped. Other record codes return
            // null.
            WidgetType.Creativity_Record1_22.code,
                -> CreativityRecordEditProvider(item)

            // Both wooden-fish variants, in both sizes, share one provider.
            WidgetType.Creativity_WoodenFish_22.code,
            WidgetType.Creativity_WoodenFish_42.code,
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code,
                -> CreativityWoodenFishEditProvider(item)

            // Three Picture_Christmas codes go to CreativitySpellWidget, not to the picture
            // providers below. The other Christmas codes are in the carousel group, so check both
            // groups before moving a Christmas code.
            WidgetType.Creativity_Spell_Rich_22.code,
            WidgetType.Creativity_Spell_Taohua_22.code,
            WidgetType.Creativity_Spell_Pingan_22.code,
            WidgetType.Creativity_Spell_Haoyun_22.code,
            WidgetType.Creativity_Spell_Haoyun2_22.code,
            WidgetType.Picture_Christmas_Cake_22.code,
            WidgetType.Picture_Christmas_Atmosphere_22.code,
            WidgetType.Picture_Christmas_Tree_22.code,
            -> CreativitySpellWidget(item)

            // Desktop audio in sizes 22 and 42 shares one provider.
            WidgetType.Creativity_DesktopAudio_22.code,
            WidgetType.Creativity_DesktopAudio_42.code,
                -> DesktopAudioEditProvider(item)

            // Single-code branch; no other size of this widget is mapped.
            WidgetType.Creativity_FlyingSpaceman_22.code,
                -> CreativityFlyingSpacemanEditProvider(item)

            // Single-code branch; no other size of this widget is mapped.
            WidgetType.Creativity_FerrisWheel_22.code,
                -> CreativityFerrisWheelEditProvider(item)

            // The air-conditioner widget maps to one provider in both its 22 and 42 sizes.
            WidgetType.Creativity_AirConditioner_22.code,
            WidgetType.Creativity_AirConditioner_42.code,
                -> CreativityAirConditionerEditProvider(item)

            // The largest group. Carousel, couple, frame-style and most holiday picture codes all
            // open PictureCarouselEditProvider, whatever their size.
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,
            WidgetType.Picture_Polaroid_44.code,
            WidgetType.Picture_Film_44.code,
            WidgetType.Picture_Simple_Tv_44.code,
            WidgetType.Picture_MidAutumn_Day_44.code,
            WidgetType.Picture_National_Day_44.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code,
                -> PictureCarouselEditProvider(item)

            // Only the 42 size of the simple picture wall is mapped.
            WidgetType.Picture_Wall_Simple_42.code,
                -> PictureWallEditProvider(item)

            // Only the 22 size of the shake-avatar picture is mapped.
            WidgetType.Picture_Shake_Avatar_22.code,
                -> PictureShakeAvatarEditProvider(item)

            // The Vertail spelling is the WidgetType entry's own and must be matched exactly.
            WidgetType.Picture_Vertail_Album_44.code,
                -> PictureVerticalAlbumEditProvider(item)

            // Only the 42 size of the scroll picture is mapped.
            WidgetType.Picture_Scroll_42.code,
                -> PictureScrollEditProvider(item)

            // All memorial widgets, including the birthday 42 code, share MemorialEditProvider.
            WidgetType.Memorial_Love_22.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Birthday_42.code,
                -> MemorialEditProvider(item)

            else -> null
        }
    }
}
