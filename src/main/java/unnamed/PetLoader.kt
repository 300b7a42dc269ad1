/*
 * Fetches pet lists through RequestApi and hands them to the view callbacks registered on this
 * loader. loadPets reports to the PetView, and loadPage reports to the PetFeedView. Set the
 * callbacks before loading, because a response that arrives with no callback set is dropped. A
 * failed request, a null response or a list that parses to null makes the view reload.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

class PetLoader {
    private var petsCallback: PetView? = null
    private var feedCallback: PetFeedView? = null

    /**
     * Both setters return this loader, so they can be chained before a load call.
     */
    fun setFeedCallback(callback: PetFeedView) = apply { feedCallback = callback }
    fun setPetsCallback(callback: PetView) = apply { petsCallback = callback }

    fun loadPets() {
        RequestApi().requestPets(object : ResponseCallbacks.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                petsCallback?.reload()
            }
            override fun onSuccess(obj: JSONObject?) {
                val data: ArrayList<PetBean>? = obj?.let {
                    val pets: ArrayList<PetBean>? = GsonUtils.fromJson(it.optString(StringDecoder.decodeString("")),
                        GsonUtils.getListType(PetBean::class.java))
                    pets
                }
                // An empty parsed list still goes to setPets; only a null response or a null parse
                // result triggers reload.
                data?.also { petsCallback?.setPets(it) } ?: petsCallback?.reload()
            }
        })
    }

    /**
     * size defaults to 10, so loadPage(2) sends page 2 with size 10.
     */
    fun loadPage(page: Int, size: Int = 10) {
        val payload = JSONObject().apply {
            put(StringDecoder.decodeString(""), page)
            put(StringDecoder.decodeString(""), size)
        }
        // The callback reads feedCallback when the response arrives, so a callback set after the
        // request started still gets the result.
        RequestApi().requestPetPage(payload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                feedCallback?.reload()
            }
            override fun onSuccess(obj: JSONObject?) {
                val data: ArrayList<PetBean>? = obj?.let {
                    val pets: ArrayList<PetBean>? = GsonUtils.fromJson(it.optString(StringDecoder.decodeString("")),
                        GsonUtils.getListType(PetBean::class.java))
                    pets
                }
                data?.also { feedCallback?.setFeeds(it) } ?: feedCallback?.reload()
            }
        })
    }

    companion object PetActions {
        /**
         * Lives on the companion, so it needs no loader instance; the payload holds only the
         * bean's id.
         */
        fun onPetReady(bean: PetBean) {
            val petId = bean.id
            val payload = JSONObject().apply {
                put(StringDecoder.decodeString(""), petId)
            }
            RequestApi().postDeletePet(payload, object : ResponseCallbacks.JsonCallback {
                override fun onFailure(obj: JSONObject?) {
                }
                override fun onSuccess(obj: JSONObject?) {
                }
            })
        }
    }
}
