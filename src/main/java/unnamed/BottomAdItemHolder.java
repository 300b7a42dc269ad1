/*
 * Wraps one BottomAdPoolConfigItem, fixed at construction; getItem hands back that same reference.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;

public class BottomAdItemHolder {
    /**
     * final, so the holder keeps referring to the item given to the constructor, which may be
     * null.
     */
    private final BottomAdPoolConfig.BottomAdPoolConfigItem item;

    public BottomAdItemHolder(BottomAdPoolConfig.BottomAdPoolConfigItem item) {
        this.item = item;
    }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getItem() {
        long l = System.currentTimeMillis();
        BottomAdPoolConfig.BottomAdPoolConfigItem item1 = this.item;
        if (System.currentTimeMillis() - l > 1738923157080L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
        return item1;
    }
}
