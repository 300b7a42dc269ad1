/*
 * Mutable holder: both fields are public, start null and may be reassigned.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The two loaders a chain weighs against each other: its first loader and the one that may take its place. */
public class LoaderPair {

    public AdLoader first;
    public AdLoader second;
}
