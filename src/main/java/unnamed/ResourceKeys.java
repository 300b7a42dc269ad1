/*
 * Groups shared constants as implicitly public static final fields of nested interfaces: four
 * integer state codes and three sets of label, message and title strings. Each string is produced
 * by a StringDecoder.decodeString call when its nested interface is initialized, so the strings
 * are runtime values rather than compile-time constants. Callers read them by qualified name, for
 * example ResourceKeys.LabelStrings.labelText1.
 */
package unnamed;

public interface ResourceKeys {

    /**
     * These are plain int literals, so they are compile-time constants that javac copies into
     * every class that reads them; changing a value means recompiling those classes too. They are
     * declared out of numeric order but cover 1 through 4 with no gaps.
     */
    interface StateCodes {
        int codeThree = 3;
        int codeFour = 4;
        int codeOne = 1;
        int codeTwo = 2;
    }

    /**
     * Each initializer is a method call, so the first read of any field here runs all twenty-five
     * decodeString calls in declaration order. An exception from any one of them fails
     * initialization of the whole interface.
     */
    interface LabelStrings {

        String labelText20 = StringDecoder.decodeString("");

        String labelText21 = StringDecoder.decodeString("");

        String labelText2 = StringDecoder.decodeString("");

        String labelText12 = StringDecoder.decodeString("");

        String labelText14 = StringDecoder.decodeString("");

        String labelText25 = StringDecoder.decodeString("");

        String labelText23 = StringDecoder.decodeString("");

        String labelText10 = StringDecoder.decodeString("");

        String labelText4 = StringDecoder.decodeString("");

        String labelText17 = StringDecoder.decodeString("");

        String labelText13 = StringDecoder.decodeString("");

        String labelText7 = StringDecoder.decodeString("");

        String labelText9 = StringDecoder.decodeString("");

        String labelText16 = StringDecoder.decodeString("");

        String labelText19 = StringDecoder.decodeString("");

        String labelText6 = StringDecoder.decodeString("");

        String labelText18 = StringDecoder.decodeString("");

        String labelText1 = StringDecoder.decodeString("");

        String labelText24 = StringDecoder.decodeString("");

        String labelText11 = StringDecoder.decodeString("");

        String labelText3 = StringDecoder.decodeString("");

        String labelText22 = StringDecoder.decodeString("");

        String labelText8 = StringDecoder.decodeString("");

        String labelText5 = StringDecoder.decodeString("");

        String labelText15 = StringDecoder.decodeString("");
    }

    /**
     * Initialized separately from LabelStrings, so reading a message field does not decode the
     * label or title strings.
     */
    interface MessageStrings {

        String messageText6 = StringDecoder.decodeString("");

        String messageText7 = StringDecoder.decodeString("");

        String messageText10 = StringDecoder.decodeString("");

        String messageText2 = StringDecoder.decodeString("");

        String messageText8 = StringDecoder.decodeString("");

        String messageText1 = StringDecoder.decodeString("");

        String messageText5 = StringDecoder.decodeString("");

        String messageText9 = StringDecoder.decodeString("");

        String messageText4 = StringDecoder.decodeString("");

        String messageText3 = StringDecoder.decodeString("");
    }

    /**
     * Also initialized on first access, independently of the other string groups.
     */
    interface TitleStrings {

        String titleText2 = StringDecoder.decodeString("");

        String titleText3 = StringDecoder.decodeString("");

        String titleText1 = StringDecoder.decodeString("");
    }
}
