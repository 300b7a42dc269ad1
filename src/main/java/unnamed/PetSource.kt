package unnamed

/** What a [PetRecord] reports on: a pet, a dynamic or static wallpaper, a gravity wallpaper; PetRecordReporter sends [category]. */
enum class PetSource(val category: String) {
    PET(StringDecoder.decodeString("")),
    DYNAMIC(StringDecoder.decodeString("")),
    STATIC(StringDecoder.decodeString("")),
    GRAVITY(StringDecoder.decodeString("")),
    DETAIL(StringDecoder.decodeString("")),
    SET_SUCCESS(StringDecoder.decodeString(""));

    companion object {
        fun defaultSource() = PET
        fun dynamicSource() = DYNAMIC
        fun staticSource() = STATIC
        fun getValue() = GRAVITY
        fun detailSource() = DETAIL
        fun current() = SET_SUCCESS
    }
}
