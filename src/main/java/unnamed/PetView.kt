package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** Shown the user's pets by [PetLoader.loadPets]; [reload] when the list could not be fetched. */
interface PetView {
    fun setPets(list: ArrayList<PetBean>)
    fun reload()
}
