package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** Finds the island pet of a widget code; [IslandPetEnum.Null] when there is none. */
object PetEnumResolver {
    fun resolve(key: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it != IslandPetEnum.Null && it.petId == key } ?: IslandPetEnum.Null
}
