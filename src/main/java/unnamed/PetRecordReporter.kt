/*
 * Builds a JSON report from a PetRecord: the name, the source and category values, the
 * description, the summary and the url go into a nested properties object inside a root object.
 * The root is logged through Tag.log and then posted with EventSender and a ReportCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object PetRecordReporter {
    fun report(record: PetRecord) {
        val root = JSONObject()
        root.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val properties = JSONObject()
        properties.put(StringDecoder.decodeString(""), record.name)
        properties.put(StringDecoder.decodeString(""), record.source.category)
        properties.put(StringDecoder.decodeString(""), record.category.category)
        properties.put(StringDecoder.decodeString(""), record.description)
        properties.put(StringDecoder.decodeString(""), record.summary)
        properties.put(StringDecoder.decodeString(""), record.url)
        // properties is attached only after all six record fields are in it.
        root.put(StringDecoder.decodeString(""), properties)
        Tag.log(root.toString(), StringDecoder.decodeString(""))
        EventSender().postEvent(root, ReportCallback())
    }
}
