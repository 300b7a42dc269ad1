/*
 * Carries a slot's tag id, url and weight in public mutable fields set by the constructor;
 * toString joins url and tagId but leaves weight out.
 */
package unnamed;

public class AdSlotInfo {

    public String tagId;
    public String url;
    public int weight;

    public AdSlotInfo(String tagId, String url, int weight) {
        this.weight = weight;
        this.url = url;
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        long start = System.currentTimeMillis();
        String s = StringDecoder.decode("") + url +
                "'" +
                StringDecoder.decode("") + tagId +
                "'}";
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157104L) System.out.println(elapsed + "");
        return s;
    }
}
