/*
 * Shows a horizontal row of landing items and opens either the full list or a preview from it.
 * start() binds the click handlers first, then attaches this view to a HomePresenter and requests
 * the default landing list. The presenter answers through onLandingListLoaded or onLoadError.
 * landingList is the state shared across these steps: it holds the loaded list and the chosen
 * index, and it is handed to the preview screen.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

/**
 * @Description 横幅落地页
 */
class LandingView(private val appContext: Context, private val rootView: View) : LandingListView {

    private var presenter: HomePresenter = HomePresenter()
    private var headAdapter: LandingHeadAdapter = LandingHeadAdapter()
    /**
     * listData stays null until the first successful load. position records which item the user
     * picked.
     */
    private var landingList: LandingBeanList = LandingBeanList()

    fun getView(): View {
        return rootView
    }

    fun getContext(): Context {
        return appContext
    }


    fun start() {
        bindListeners()
        loadData()
    }

    private fun loadData() {
        presenter.attachView(this)
        presenter.loadLandingDefault()
    }

    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener {
            // Taps on "more" are ignored until a load has filled listData.
            if (landingList.listData == null) {
                return@setOnClickListener
            }

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )

            // Clears any index left over from an earlier item tap before the full list opens.
            landingList.position = 0
            appContext.startActivity(Intent(appContext, LandingActivity::class.java))
        }

        // Retry path: hides the error layout and runs the same attach-and-load sequence again.
        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            loadData()
        }

        headAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as LandingBean

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    item.id.toString()
                )
            )

            // The adapter and listData receive the same list, so the adapter position is also an
            // index into listData. For example, tapping the third item passes position 2.
            landingList.position = position
            LandingPreviewActivity.start(appContext, landingList)
        }

    }

    /**
     * Runs on every successful load, including after a retry. It reassigns the layout manager and
     * adapter and replaces listData with the newest list.
     */
    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).layoutManager =
            LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).adapter = headAdapter

        headAdapter.setList(list)
        landingList.listData = list
    }

    /**
     * The code is not inspected, so every error shows the tappable retry layout.
     */
    override fun onLoadError(code: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }

}
