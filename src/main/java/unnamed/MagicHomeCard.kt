/*
 * Drives the horizontal magic-list card on the home screen: start wires the "more" link and item
 * clicks, then asks HomePresenter for page 1, and the presenter answers through onMagicListLoaded,
 * which attaches the adapter and hands it the list. Each click logs a tracking event before
 * opening MagicActivity or MagicPreviewActicity. The passed view has to contain moreMagicHome and
 * magicHomeRecyclerView, since both are looked up on it.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeCard(val context: Context, val view: View) : MagicView {

    private val presenter = HomePresenter()
    /**
     * Created with the card so item clicks can be bound in start before any data exists; this same
     * instance is the one attached to the RecyclerView later.
     */
    private val headAdapter = MagicHeadAdapter()

    fun start() {
        bindClickListeners()
        requestMagicList()
    }

    private fun bindClickListeners() {
        view.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                ))
            context.startActivity(Intent(context,MagicActivity::class.java))
        }
        // The clicked row is read back from the adapter's data and cast to MagicBean; its id goes
        // into the tracking event and the whole bean is passed to the preview screen as an extra.
        headAdapter.setOnItemClickListener { adapter, _, pos ->
            val bean = adapter.data[pos] as MagicBean
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    cominghur4 = bean.id.toString(),
                ))
            context.startActivity(Intent(context, MagicPreviewActicity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), bean)
            })
        }
    }

    private fun requestMagicList() {
        // The card registers itself as listener before the load starts, so the page-1 result comes
        // back to onMagicListLoaded.
        presenter.setMagicListenerChecked(this)
        presenter.loadMagicList(1)
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        // Each load resets the layout manager and reattaches the same adapter before setMagicList
        // receives the new list.
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).adapter = headAdapter
        headAdapter.setMagicList(list)
    }

    override fun onPageSelected(selectedPage: Int) {
    }

}
