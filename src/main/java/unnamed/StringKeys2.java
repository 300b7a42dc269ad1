/*
 * Holds string key constants grouped in nested interfaces, each constant produced by
 * StringDecoder.decodeString rather than written as a literal. Because these are not compile-time
 * constants, callers read them at run time instead of inlining them. The decoding runs when the
 * declaring interface is initialized, on its first field access. Each nested interface is a
 * separate type with its own initialization, so reading a Detail key does not decode its enclosing
 * group's keys. Most groups pair one primaryKey with a Detail interface; the last group has three
 * keys of its own and no Detail interface.
 */
package unnamed;

public interface StringKeys2 {

    /**
     * Interface fields are implicitly public, static and final, so every key here behaves as a
     * shared constant. The explicit final changes nothing.
     */
    final String primaryKey = StringDecoder.decodeString("");

    final String secondaryKey = StringDecoder.decodeString("");

    final String tertiaryKey = StringDecoder.decodeString("");

    /**
     * Names repeat at each level: StringKeys2.primaryKey, StringKeysGroup1.primaryKey and
     * StringKeysGroup1Detail.primaryKey are separate fields. Code inside a nested interface sees
     * its own declaration first, so qualify the name when another level is meant.
     */
    interface StringKeysGroup1 {

        final String primaryKey = StringDecoder.decodeString("");

        /**
         * Holds two keys; a reference to it resolves only these two decoded values.
         */
        interface StringKeysGroup1Detail {

            final String primaryKey = StringDecoder.decodeString("");

            final String secondaryKey = StringDecoder.decodeString("");
        }
    }

    interface StringKeysGroup2 {

        final String primaryKey = StringDecoder.decodeString("");

        interface StringKeysGroup2Detail {

            final String primaryKey = StringDecoder.decodeString("");

            final String secondaryKey = StringDecoder.decodeString("");

            final String tertiaryKey = StringDecoder.decodeString("");
        }
    }

    interface StringKeysGroup3 {

        final String primaryKey = StringDecoder.decodeString("");

        interface StringKeysGroup3Detail {

            final String primaryKey = StringDecoder.decodeString("");

            final String secondaryKey = StringDecoder.decodeString("");

            final String tertiaryKey = StringDecoder.decodeString("");
        }
    }

    interface StringKeysGroup4 {

        final String primaryKey = StringDecoder.decodeString("");

        interface StringKeysGroup4Detail {

            final String primaryKey = StringDecoder.decodeString("");

            final String secondaryKey = StringDecoder.decodeString("");

            final String tertiaryKey = StringDecoder.decodeString("");

            /**
             * The Detail keys past tertiaryKey are numbered key1 to key5 and carry no further
             * meaning in this code.
             */
            final String key1 = StringDecoder.decodeString("");

            final String key2 = StringDecoder.decodeString("");

            final String key3 = StringDecoder.decodeString("");

            final String key4 = StringDecoder.decodeString("");

            final String key5 = StringDecoder.decodeString("");
        }
    }

    interface StringKeysGroup5 {

        final String primaryKey = StringDecoder.decodeString("");

        interface StringKeysGroup5Detail {

            final String primaryKey = StringDecoder.decodeString("");
        }
    }

    interface StringKeysGroup6 {

        final String primaryKey = StringDecoder.decodeString("");

        /**
         * The largest group: primaryKey, secondaryKey and tertiaryKey, plus key1 through key51,
         * for 54 decoded strings. All of them are decoded together the first time any one is read.
         */
        interface StringKeysGroup6Detail {

            final String primaryKey = StringDecoder.decodeString("");

            final String secondaryKey = StringDecoder.decodeString("");

            final String tertiaryKey = StringDecoder.decodeString("");

            final String key1 = StringDecoder.decodeString("");

            final String key2 = StringDecoder.decodeString("");

            final String key3 = StringDecoder.decodeString("");

            final String key4 = StringDecoder.decodeString("");

            final String key5 = StringDecoder.decodeString("");

            final String key6 = StringDecoder.decodeString("");

            final String key7 = StringDecoder.decodeString("");

            final String key8 = StringDecoder.decodeString("");

            final String key9 = StringDecoder.decodeString("");

            final String key10 = StringDecoder.decodeString("");

            final String key11 = StringDecoder.decodeString("");

            final String key12 = StringDecoder.decodeString("");

            final String key13 = StringDecoder.decodeString("");

            final String key14 = StringDecoder.decodeString("");

            final String key15 = StringDecoder.decodeString("");

            final String key16 = StringDecoder.decodeString("");

            final String key17 = StringDecoder.decodeString("");

            final String key18 = StringDecoder.decodeString("");

            final String key19 = StringDecoder.decodeString("");

            final String key20 = StringDecoder.decodeString("");

            final String key21 = StringDecoder.decodeString("");

            final String key22 = StringDecoder.decodeString("");

            final String key23 = StringDecoder.decodeString("");

            final String key24 = StringDecoder.decodeString("");

            final String key25 = StringDecoder.decodeString("");

            final String key26 = StringDecoder.decodeString("");

            final String key27 = StringDecoder.decodeString("");

            final String key28 = StringDecoder.decodeString("");

            final String key29 = StringDecoder.decodeString("");

            final String key30 = StringDecoder.decodeString("");

            final String key31 = StringDecoder.decodeString("");

            final String key32 = StringDecoder.decodeString("");

            final String key33 = StringDecoder.decodeString("");

            final String key34 = StringDecoder.decodeString("");

            final String key35 = StringDecoder.decodeString("");

            final String key36 = StringDecoder.decodeString("");

            final String key37 = StringDecoder.decodeString("");

            final String key38 = StringDecoder.decodeString("");

            final String key39 = StringDecoder.decodeString("");

            final String key40 = StringDecoder.decodeString("");

            final String key41 = StringDecoder.decodeString("");

            final String key42 = StringDecoder.decodeString("");

            final String key43 = StringDecoder.decodeString("");

            final String key44 = StringDecoder.decodeString("");

            final String key45 = StringDecoder.decodeString("");

            final String key46 = StringDecoder.decodeString("");

            final String key47 = StringDecoder.decodeString("");

            final String key48 = StringDecoder.decodeString("");

            final String key49 = StringDecoder.decodeString("");

            final String key50 = StringDecoder.decodeString("");

            /**
             * Adding a key here means adding another decodeString call, which runs at the same
             * initialization as the rest.
             */
            final String key51 = StringDecoder.decodeString("");
        }
    }

    interface StringKeysGroup7 {

        final String primaryKey = StringDecoder.decodeString("");

        /**
         * Holds four keys: the three named ones and key1.
         */
        interface StringKeysGroup7Detail {

            final String primaryKey = StringDecoder.decodeString("");

            final String secondaryKey = StringDecoder.decodeString("");

            final String tertiaryKey = StringDecoder.decodeString("");

            final String key1 = StringDecoder.decodeString("");
        }
    }

    /**
     * Unlike the other groups, this one declares its keys directly and has no Detail interface.
     */
    interface StringKeysGroup8 {

        final String primaryKey = StringDecoder.decodeString("");

        final String secondaryKey = StringDecoder.decodeString("");

        final String tertiaryKey = StringDecoder.decodeString("");
    }
}
