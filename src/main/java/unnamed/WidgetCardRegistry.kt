/*
 * Process-wide registry that maps ad names to AdSlotPresenter instances and builds AdSlotState
 * adapters for a container. The two adapter builders differ only in the view factory they install.
 * The default one creates BannerNativeAdView and the alternate one creates BannerAdView, each only
 * for type 51. clearRegistry also clears PopupViewManager.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import java.util.Collections
import java.util.HashMap

object WidgetCardRegistry {

    /**
     * The synchronized wrapper makes each single get, put or remove atomic across threads.
     */
    private val defaultCreators: MutableMap<String, AdSlotPresenter> = Collections.synchronizedMap(HashMap())


    fun registerCreator(adName: String, creator: AdSlotPresenter) {
        // Registering an existing name replaces its earlier creator.
        defaultCreators[adName] = creator
    }

    fun clearRegistry() {
        defaultCreators.clear()
        PopupViewManager.clear()
    }


    private fun createBannerHolder(type: Int, context: Context, container: ViewGroup, ad: BaseAd<*>?): AdDisplay? {
        var holder: AdDisplay? = null
        // Only type 51 produces a holder; any other type returns null. The ad argument is not
        // used.
        when(type){
            51 -> {
                holder = BannerAdView(context, container)
            }
        }
        return holder
    }

    private fun createDefaultHolder(type: Int, context: Context, container: ViewGroup, ad: BaseAd<*>?): AdDisplay? {
        var holder: AdDisplay? = null
        when(type){
            51 -> {
                holder = BannerNativeAdView(context, container)
            }
        }
        return holder
    }

    fun createDefaultAdapter(container: ViewGroup): AdSlotState {
        val adapter = AdSlotState()
        // The adapter calls this factory later, when it needs a view holder for a given type.
        adapter.setAdData(object : AdDisplayFactory{
            override fun createViewHolder(type: Int, context: Context, container: ViewGroup, ad: BaseAd<*>?): AdDisplay? {
                return createDefaultHolder(type, context, container, ad)
            }
        })
        adapter.setContainer(container)
        return adapter
    }


    fun createAlternateAdapter(container: ViewGroup): AdSlotState {
        val adapter = AdSlotState()
        adapter.setAdData(object : AdDisplayFactory{
            override fun createViewHolder(type: Int, context: Context, container: ViewGroup, ad: BaseAd<*>?): AdDisplay? {
                return createBannerHolder(type, context, container, ad)
            }
        })
        adapter.setContainer(container)
        return adapter
    }

    fun unregisterCreator(adName: String) {
        // Removing a name that is not registered changes nothing.
        defaultCreators.remove(adName)
    }


    fun hasRegistrations(): Boolean {
        return defaultCreators.isNotEmpty()
    }
}
