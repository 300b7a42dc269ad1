/*
 * Holds one mutable file name; toString prints a decoded prefix, the name, then ')'.
 */
package unnamed

data class FileNameHolder(

        var fileName: String

)

{

    override fun toString(): String =

        "${StringDecoder.decode("")}${fileName})"



}
