/*
 * Holds a pet's name, source and category; url, description and summary start empty and are
 * mutable.
 */
package unnamed

class PetRecord(
    val name: String,
    val source: PetSource,
    val category: PetCategory
) {
    var url: String = ""
    var description: String = ""
    var summary: String = ""
}
