/*
 * Turns a saved widget's code into the BaseRemoteViews subclass that draws it. createForCode logs
 * the code and app-widget id, then runs a when over decoded code strings and builds the matching
 * views from the same context and bean. createDynamic skips the code and always builds
 * DynamicWallpaperRemoteViews. Two branches rename the bean before handing it over, so the
 * caller's bean is changed as a side effect. The object keeps no state, so calls can come in any
 * order.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

object WidgetRemoteViewsPicker {

    // Picks the RemoteViews for the widget's code; unknown or missing codes fall back to DefaultRemoteViews.
    fun createForCode(context: Context, bean: WidgetBean):BaseRemoteViews{
        // This is logged before matching, so even a code that falls to the default branch leaves
        // its value and the app-widget id in the log.
        Tag.log("${StringDecoder.decodeString("")}${bean.code}${StringDecoder.decodeString("")}${bean.appWidgetId} ")
        // Kotlin's when tests branches from top to bottom and takes the first equal one. If two
        // decoded codes were ever the same string, only the earlier class would be built. Branches
        // are decoded on every pick, up to one per branch until a match.
        return when(bean.code){
            StringDecoder.decodeString("") ->{
                CoverWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                IconRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
               ImageWidgetRemoteViews21(context,bean)
            }
            StringDecoder.decodeString("")->{
                // The name is written onto the caller's bean before the constructor runs.
                // QuickEntryRemoteViews therefore reads the new name, and the bean keeps it after
                // this call returns.
                bean.name = StringDecoder.decodeString("")
                QuickEntryRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                MusicRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                // As in the quick-entry branch, the bean's name is overwritten first.
                // WeekRemoteViews is built from the replaced name, and the change outlives the
                // call.
                bean.name = StringDecoder.decodeString("")
                WeekRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                HotListRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                ImageWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                    DayWidgetRemoteViews221(context,bean)
            }
            StringDecoder.decodeString("") ->{
                CartoonDayWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                PhotoRemoteViewsC(context,bean)
            }

            StringDecoder.decodeString("") ->{
                BatteryWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                PhotoWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                DayRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                PhotoRemoteViewsG(context,bean)
            }

            StringDecoder.decodeString("") ->{
                CodeDayWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                PhotoRemoteViewsI(context,bean)
            }
            StringDecoder.decodeString("") ->{
                CalendarRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                WeekWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                WeekDateRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                TextRemoteViewsD(context,bean)
            }
            StringDecoder.decodeString("") ->{
                TextRemoteViewsE(context,bean)
            }
            StringDecoder.decodeString("") ->{
                DateWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                DateTimeRemoteViews(context, bean)
            }
            StringDecoder.decodeString("") ->{
                CalendarWidgetViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                DateTimeRemoteViews429(context, bean)
            }
            StringDecoder.decodeString("") ->{
                DayWidgetRemoteViews2210(context,bean)
            }
            StringDecoder.decodeString("") ->{
                DayWidgetRemoteViews2211(context,bean)
            }
            StringDecoder.decodeString("") ->{
                ClockWidgetRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                ClockRemoteViews(context,bean)
            }
            StringDecoder.decodeString("") ->{
                ClockRemoteViews4212(context,bean)
            }
            StringDecoder.decodeString("") ->{
                ColorRemoteViewsD(context,bean)
            }
            StringDecoder.decodeString("") ->{
                ColorRemoteViewsE(context,bean)
            }
            StringDecoder.decodeString("") ->{
                DateTimeWidgetRemoteViews(context, bean)
            }
            else ->{
                DefaultRemoteViews(context,bean)
            }
        }
    }

    /**
     * This ignores bean.code entirely: every bean gets DynamicWallpaperRemoteViews, and nothing is
     * logged or renamed.
     */
    fun createDynamic(context: Context,bean: WidgetBean):BaseRemoteViews{
        return DynamicWallpaperRemoteViews(context,bean)
    }

}
