/*
 * Declares fifteen string constants, each produced by StringDecoder.decodeString when the
 * interface is initialized, so callers and implementers read the decoded values as plain fields.
 */
package unnamed;

/**
 * Interface fields are implicitly public static final, so each value is decoded once and then
 * shared.
 */
public interface StringConstants2 {
    String constant01 = StringDecoder.decodeString("");
    String constant02 = StringDecoder.decodeString("");
    String constant03 = StringDecoder.decodeString("");
    String constant04 = StringDecoder.decodeString("");
    String constant05 = StringDecoder.decodeString("");
    String constant06 = StringDecoder.decodeString("");
    String constant07 = StringDecoder.decodeString("");
    String constant08 = StringDecoder.decodeString("");
    String constant09 = StringDecoder.decodeString("");
    String constant10 = StringDecoder.decodeString("");
    String constant11 = StringDecoder.decodeString("");
    String constant12 = StringDecoder.decodeString("");
    String constant13 = StringDecoder.decodeString("");
    String constant14 = StringDecoder.decodeString("");
    String constant15 = StringDecoder.decodeString("");
}
