package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** Receives the island pets from [WidgetActionPresenter]: the list, a failed load, an unlock result. */
interface PetListCallback {
    fun onLoaded(list: ArrayList<IslandPetBean>)
    fun setIndex()
    fun onResult(type: Int)
    fun getSelectedPetKey(): String
}
