/*
 * Holds a fixed set of string values, each produced when the interface is initialized by passing a
 * literal through StringDecoder.decodeString, so callers read the results through plain constant
 * names. Interface fields are implicitly public static final, but these initializers are method
 * calls rather than compile-time constants, so they are not inlined into callers. The first read
 * of any field initializes the interface and runs all 58 decode calls in declaration order.
 */
package unnamed;

/**
 * 内置的字符串常量
 */
public interface AdConstants2 {

    /**
     * If any decode call throws, interface initialization fails with ExceptionInInitializerError,
     * and every later access to any constant here then fails with NoClassDefFoundError, so one bad
     * entry disables the whole set.
     */
    String CONSTANT_01 = StringDecoder.decodeString("");

    /**
     * Fields are numbered in sequence only and the names say nothing of their content, so
     * renumbering or reordering entries would silently change what each caller reads.
     */
    String CONSTANT_02 = StringDecoder.decodeString("");

    String CONSTANT_03 = StringDecoder.decodeString("");

    String CONSTANT_04 = StringDecoder.decodeString("");

    String CONSTANT_05 = StringDecoder.decodeString("");

    String CONSTANT_06 = StringDecoder.decodeString("");

    String CONSTANT_07 = StringDecoder.decodeString("");

    String CONSTANT_08 = StringDecoder.decodeString("");

    String CONSTANT_09 = StringDecoder.decodeString("");

    String CONSTANT_10 = StringDecoder.decodeString("");

    String CONSTANT_11 = StringDecoder.decodeString("");

    String CONSTANT_12 = StringDecoder.decodeString("");

    String CONSTANT_13 = StringDecoder.decodeString("");

    String CONSTANT_14 = StringDecoder.decodeString("");

    String CONSTANT_15 = StringDecoder.decodeString("");

    String CONSTANT_16 = StringDecoder.decodeString("");

    String CONSTANT_17 = StringDecoder.decodeString("");

    String CONSTANT_18 = StringDecoder.decodeString("");

    String CONSTANT_19 = StringDecoder.decodeString("");

    String CONSTANT_20 = StringDecoder.decodeString("");

    String CONSTANT_21 = StringDecoder.decodeString("");

    String CONSTANT_22 = StringDecoder.decodeString("");

    String CONSTANT_23 = StringDecoder.decodeString("");

    String CONSTANT_24 = StringDecoder.decodeString("");

    String CONSTANT_25 = StringDecoder.decodeString("");

    String CONSTANT_26 = StringDecoder.decodeString("");

    String CONSTANT_27 = StringDecoder.decodeString("");

    String CONSTANT_28 = StringDecoder.decodeString("");

    String CONSTANT_29 = StringDecoder.decodeString("");

    String CONSTANT_30 = StringDecoder.decodeString("");

    String CONSTANT_31 = StringDecoder.decodeString("");

    String CONSTANT_32 = StringDecoder.decodeString("");

    String CONSTANT_33 = StringDecoder.decodeString("");

    String CONSTANT_34 = StringDecoder.decodeString("");

    String CONSTANT_35 = StringDecoder.decodeString("");

    String CONSTANT_36 = StringDecoder.decodeString("");

    String CONSTANT_37 = StringDecoder.decodeString("");

    String CONSTANT_38 = StringDecoder.decodeString("");

    String CONSTANT_39 = StringDecoder.decodeString("");

    String CONSTANT_40 = StringDecoder.decodeString("");

    String CONSTANT_41 = StringDecoder.decodeString("");

    String CONSTANT_42 = StringDecoder.decodeString("");

    String CONSTANT_43 = StringDecoder.decodeString("");

    String CONSTANT_44 = StringDecoder.decodeString("");

    String CONSTANT_45 = StringDecoder.decodeString("");

    String CONSTANT_46 = StringDecoder.decodeString("");

    String CONSTANT_47 = StringDecoder.decodeString("");

    String CONSTANT_48 = StringDecoder.decodeString("");

    String CONSTANT_49 = StringDecoder.decodeString("");

    String CONSTANT_50 = StringDecoder.decodeString("");

    String CONSTANT_51 = StringDecoder.decodeString("");

    String CONSTANT_52 = StringDecoder.decodeString("");

    String CONSTANT_53 = StringDecoder.decodeString("");

    String CONSTANT_54 = StringDecoder.decodeString("");

    String CONSTANT_55 = StringDecoder.decodeString("");

    String CONSTANT_56 = StringDecoder.decodeString("");

    String CONSTANT_57 = StringDecoder.decodeString("");

    /**
     * Last of the set; a constant added below it joins the same single initialization pass, so its
     * decoding cost is paid on first access to any field.
     */
    String CONSTANT_58 = StringDecoder.decodeString("");
}
