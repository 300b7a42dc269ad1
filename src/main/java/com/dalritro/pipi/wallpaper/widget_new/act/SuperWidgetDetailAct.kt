/*
 * Shows a detail preview of one widget and lets the user add it to the home screen, optionally
 * also setting its background as the wallpaper. loadData asks WidgetLoader for the widget info,
 * and onWidgetInfoLoaded stores it, sets the background, builds the detail view and, for two
 * weather styles, requests a location. The apply button goes through WidgetActionPresenter, and
 * onAddWidget either binds the widget to an id passed in the intent or requests a pin with a 5
 * second timeout. A WidgetIdPair event on the EventBus cancels that timeout and closes the screen;
 * registration happens in initEvent and is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.AppWidgetCallBack
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.FilePathHelper
import unnamed.ItemCallback
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetActionPresenter
import unnamed.WidgetId
import unnamed.WidgetIdPair
import unnamed.WidgetIntentHelper
import unnamed.WidgetLoader
import unnamed.WidgetViewFactory

/**
 * widgetInfo stays null until loading finishes, so handlers here either return early or fall back
 * to empty strings until then.
 */
class SuperWidgetDetailAct :BaseWidgetActivity() ,AppWidgetCallBack, ItemCallback{
    /**
     * Created lazily with this activity as listener; loading results come back through
     * onWidgetInfoLoaded.
     */
    private val widgetPresenter by lazy { WidgetLoader().setListener(this) }
    /**
     * Null until WidgetViewFactory builds a view, and it stays null if the factory returns null
     * for this widget.
     */
    private var widgetView : SuperWidgetDetailView? = null
    private var widgetInfo : WidgetInfoBean? = null

  /**
   * Handles the apply click and onSaveRequested, with this activity set as its callback.
   */
  private val myWidgetPresenter by lazy { WidgetActionPresenter()
          .apply { setCallback(this@SuperWidgetDetailAct) } }
  /**
   * Bound to the main looper so the timeout runnable can touch views; removeCallbacks must use
   * this same handler.
   */
  private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
  // 添加组件超时后恢复按钮状态并弹出引导
  private  val pinOverTimeRunnable by lazy {
    // Lazy, so posting and removing refer to one instance; a fresh Runnable each time could not be
    // cancelled.
    Runnable {
      findViewById<AddWidgetButton>(R.id.abApply).showNormalState()
      showGuideDialog()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_super_widget_detail
  }

  /**
   * Returns an empty string before the info is loaded. Privilege or vipStatus 2 share one label,
   * status 0 picks its label by whether a widget has already been added, and status 1 has its own.
   * Any other status, e.g. 3 without privilege, gives an empty string.
   */
  private fun resolveVipTip(): String {
    val bean = widgetInfo ?: return ""
    val vipStatus = bean.vipStatus
    return if (AppStateManager.hasAnyPrivilege() || vipStatus == 2) {
      StringDecoder.decode("")
    } else if (vipStatus == 0) {
      if (!NewAppWidgetManager.isWidgetAdded()) StringDecoder.decode("") else StringDecoder.decode("")
    } else if (vipStatus == 1) {
      StringDecoder.decode("")
    } else {
      ""
    }
  }

  /**
   * Maps category to a tracking label; only the last branch appends subtitle, and an unmatched
   * category yields an empty string.
   */
  fun getSourceType() :String{
      return when (category){
    StringDecoder.decode("")->StringDecoder.decode("")
    StringDecoder.decode("")->StringDecoder.decode("")
    StringDecoder.decode("")->StringDecoder.decode("")
    StringDecoder.decode("")->StringDecoder.decode("")+subtitle
    else -> ""
    }
  }
  /**
   * Each entry point puts the category plus a launch-kind extra. startWithCode also passes the
   * widget code as a String, startForPosition passes an Int position.
   */
  companion object Launcher {

    fun startWithCode(context: Context, widgetCode: String, category: String) {
      val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
        putExtra(StringDecoder.decode(""), category)
        putExtra(StringDecoder.decode(""), widgetCode)
        putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
      }
      context.startActivity(intent)
    }

    fun startForPosition(context: Context, position: Int, category: String) {
      val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
        putExtra(StringDecoder.decode(""), category)
        putExtra(StringDecoder.decode(""), position)
        putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
      }
      context.startActivity(intent)
    }

    fun startForPreview(context: Context, category: String) {
      val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
        putExtra(StringDecoder.decode(""), category)
        putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
      }
      context.startActivity(intent)
    }

    fun startWithSource(context: Context, category: String) {
      val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
        putExtra(StringDecoder.decode(""), category)
        putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
      }
      context.startActivity(intent)
    }
  }

  /**
   * If widget info has not loaded yet when this runs, resolveVipTip contributes an empty string to
   * the page event.
   */
  override fun initViews() {
    super.initViews()
    EventTracker.trackEvent(
      StringDecoder.decode(""),EventTracker.buildEventJson(
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      cominghur4 = resolveVipTip(),
      cominghur5 = getSourceType(),
      cominghur7 = widgetTitle
    )
    )
    // Records whether the system can be asked to pin a widget on this device.
    EventTracker.trackEvent(
      StringDecoder.decode(""),EventTracker.buildEventJson(
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      "",
      StringDecoder.decode(""),
      StringDecoder.decode(if( WidgetIntentHelper.canRequestPinWidget()) "" else "")
      )
    )
    // The widget code is logged as empty if the user closes before loading finishes.
    findViewById<ImageView>(R.id.ivClose).setOnClickListener {
      EventTracker.trackEvent(
        StringDecoder.decode(""),EventTracker.buildEventJson(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        cominghur4 = widgetInfo?.widgetCode ?: "",
        cominghur5 = StringDecoder.decode("")
        )
      )
      finish()
    }
    // The 800 ms debounce keeps a double tap from starting two add flows; taps before widgetInfo
    // is set do nothing.
    ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply),800) {
      val bean = widgetInfo
      if (bean!=null){
        EventTracker.trackEvent(
          StringDecoder.decode(""),EventTracker.buildEventJson(
          StringDecoder.decode(""),
          StringDecoder.decode(""),
          StringDecoder.decode(""),
          StringDecoder.decode(""),
          resolveVipTip(),
          cominghur5 = getSourceType(),
          cominghur7 = StringDecoder.decode(""),
          cominghur8 = bean.widgetCode ?: ""
          )
        )

      // The presenter receives this activity, no extra argument, the loaded bean and the value 2.
      myWidgetPresenter.handleWidgetClick(this@SuperWidgetDetailAct,null,bean ,2)
      }
    }
  }

  // 显示添加组件的引导弹窗
  private fun showGuideDialog() {
    val widgetCode = widgetInfo?.widgetCode ?: ""
     EventTracker.trackEvent(StringDecoder.decode(""),EventTracker.buildEventJson(
       StringDecoder.decode(""),
       StringDecoder.decode(""),
       StringDecoder.decode(""),
       StringDecoder.decode(""),
       cominghur4 = getSourceType(),
       cominghur5 = widgetCode
     ))
    XPopup.Builder(this).asCustom(SuperWidgetGuideDialog(this, getSourceType(), widgetCode)).show()
  }


  /**
   * The loading overlay shown here is hidden again in onWidgetInfoLoaded or showIndex.
   */
  override fun loadData() {
    super.loadData()
    findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
    widgetPresenter.loadWidgetInfo(widgetTitle)
  }


  // 天气类组件获取位置
  private fun requestLocation() {

    val widgetCode = widgetInfo?.widgetCode
    if (widgetCode != WidgetType.Super_Smart_Purple_46.code && widgetCode != WidgetType.Super_Simple_MoonNight_46.code) return


    locationHelper.requestLocation(
      { location ->
        widgetView?.loadWeather(location)
      },
      { /* 忽略错误 */ }
    )
  }

  /**
   * Declared below its use, which works because lazy only creates the helper on first access.
   */
  private val locationHelper by lazy { WidgetDetailLocationHelper(this) }

  /**
   * Runs on the main thread. Removing the runnable first stops the guide dialog from appearing
   * after a pin that already succeeded.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: WidgetIdPair) {
    EventTracker.trackEvent(
      StringDecoder.decode(""),EventTracker.buildEventJson(
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      cominghur4 = getSourceType(),
      cominghur5 = widgetInfo?.widgetCode ?: ""
      )
    )

    mainHandler.removeCallbacks(pinOverTimeRunnable)
    findViewById<AddWidgetButton>(R.id.abApply).showNormalState()
    ToastUtils.showShort(StringDecoder.decode(""))
    finish()

  }

  /**
   * dialogId is not used; the loaded info is converted and handed back to the presenter, and
   * nothing happens if info is still null.
   */
  override fun onSaveRequested(dialogId:Int) {
    var resource = widgetInfo ?:return
    myWidgetPresenter.loadWidgetEntity( resource.toMyAppWidgetPo())
  }

  /**
   * widgetInfo is assigned before the view is built so requestLocation can read its widget code; a
   * null background URL is passed to Glide as an empty string.
   */
  override fun onWidgetInfoLoaded(widgetInfo: WidgetInfoBean) {
    findViewById<View>(R.id.loadingView).visibility = View.GONE
    this.widgetInfo=widgetInfo
    Glide.with(this).load(widgetInfo.widgetBackgroundUrl ?: "").into(findViewById<ImageView>(R.id.bg))

      widgetView = WidgetViewFactory.createDetailView(this, widgetInfo)
      if (widgetView!=null){
        findViewById<FrameLayout>(R.id.widgetContainer).addView((widgetView as View))
        // Location is only requested once a detail view exists to receive the weather.
        requestLocation()
      }
    updateVipIcon(widgetInfo, findViewById<AddWidgetButton>(R.id.abApply))

  }


  /**
   * In the first category the target id comes from the intent, defaulting to 0; with 0 nothing is
   * added and the screen stays open. Other categories request a pin if supported, or show the
   * guide otherwise.
   */
  override fun onAddWidget(item: WallpaperItem) {
    when (category) {
      StringDecoder.decode("") -> {
        val startId = intent.getIntExtra(StringDecoder.decode(""), 0)
        if (startId != 0) {
          NewAppWidgetManager.addWidget(this, item, startId)
          ToastUtils.showShort(StringDecoder.decode(""))
          EventBus.getDefault().post(WidgetId(startId))
          finish()
        }
      }

      else -> {
        EventTracker.trackEvent(
          StringDecoder.decode(""),EventTracker.buildEventJson(
          StringDecoder.decode(""),
          StringDecoder.decode(""),
          cominghur2 = StringDecoder.decode(""),
          cominghur3 = StringDecoder.decode(""),
          cominghur4 = resolveVipTip(),
          cominghur5 = getSourceType(),
          cominghur7 = widgetInfo?.widgetCode ?: ""
        )
        )

        if (WidgetIntentHelper.canRequestPinWidget()) {
          findViewById<AddWidgetButton>(R.id.abApply).showLoadingState()
          NewAppWidgetManager.requestPinWidget(this, item)
          // Example: with no WidgetIdPair within 5000 ms the runnable restores the button and
          // shows the guide; if the event arrives after 2 s, onMessageEvent removes the runnable
          // first.
          mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
        } else {
          showGuideDialog()
        }
      }

    }
    // finish() does not end this method, so this event and the optional download below also run
    // after a direct add.
    EventTracker.trackEvent(
      StringDecoder.decode(""),EventTracker.buildEventJson(
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      StringDecoder.decode(""),
      if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) StringDecoder.decode("") else "",
      cominghur5 = getSourceType(),
      cominghur7 = widgetInfo?.widgetCode ?: ""
      )
    )
    if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked){
      download()
    }

  }

  /**
   * The local file path is derived from the widget code, or from an empty string when it is null.
   * The download starts only when info is loaded.
   */
  private fun download() {
    val resource = widgetInfo ?: return

    val widgetCode = resource.widgetCode ?: ""

    val filePath = FilePathHelper.getVideoPath(this@SuperWidgetDetailAct, widgetCode)

    DownloadHelper.download(resource.widgetBackgroundUrl, filePath,object : DownloadCallback<String> {
      // Progress is not reported to the UI.
      override fun onProgress(progress: Int, total: Int) {
      }

      // Each outcome shows a toast: success, failure of setWallpaperFromFile, or the downloaded
      // file not existing.
      override fun onSuccess(result: String) {
        AppStateManager.hideProgressBar(this@SuperWidgetDetailAct)
        val  file = File(result)
        if(file.exists()){

          var wallPaperBean = WallPaperBean()
          wallPaperBean.localPathBean = LocalPathBean(result)
          // runCatching turns any exception from setting the wallpaper into the failure toast
          // instead of a crash.
          val setResult = runCatching { WallPaperModuleHelper.setWallpaperFromFile(this@SuperWidgetDetailAct, wallPaperBean.localPathBean?.path?:"") }.isSuccess
          if (setResult){
            ToastUtils.showShort(StringDecoder.decode(""))
          }else{
            ToastUtils.showShort(StringDecoder.decode(""))
          }
        }else{
          ToastUtils.showShort(StringDecoder.decode(""))
        }

      }

      // Hides the progress bar so it doesn't stay visible after a failed download.
      override fun onFailure() {
        AppStateManager.hideProgressBar(this@SuperWidgetDetailAct)
        ToastUtils.showShort(StringDecoder.decode(""))
      }

    })
  }
  /**
   * Removing the runnable stops the timeout from touching views after destroy; unregistering pairs
   * with the register call in initEvent.
   */
  override fun    onDestroy() {
    super.onDestroy()
    mainHandler.removeCallbacks(pinOverTimeRunnable)
    EventBus.getDefault().unregister( this)
  }
  /**
   * Clears the loading overlay that loadData showed, then shows a toast.
   */
  override fun showIndex() {
    findViewById<View>(R.id.loadingView).visibility = View.GONE
    ToastUtils.showShort(StringDecoder.decode(""))
  }

  /**
   * Registration must happen before a pin request so the WidgetIdPair event can reach
   * onMessageEvent.
   */
  override fun initEvent() {
    super.initEvent()
    EventBus.getDefault().register( this)
  }
}
