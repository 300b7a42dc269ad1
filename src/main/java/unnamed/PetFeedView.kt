package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** Shown each page of pets by [PetLoader.loadPage]; [reload] when a page could not be fetched. */
interface PetFeedView {
    fun setFeeds(list: ArrayList<PetBean>)
    fun reload()
}
