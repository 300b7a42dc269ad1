/*
 * Ties an ad loader pool to a fixed channel name and times each pool operation. Each override
 * calls the superclass method and prints the elapsed time only when it exceeds the constant.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class TimedAdChannel extends AbstractAdLoaderPool {

    /** 
     * 频道名称
     */
    private final String channelName;

    
    /** 
     * @param channelName 频道名称
     */
    public TimedAdChannel(String channelName) {
        this.channelName = channelName;
    }

    
    @Override
    public String getChannelName() {
        long startTime = System.currentTimeMillis();
        String result = channelName;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157009L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }

    
    @Override
    public boolean addLoader(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The result comes unchanged from the parent pool's own add logic.
        boolean result = super.addLoader(adLoader);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157009L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }

    
    @Override
    public void setCapacity(int size) {
        long startTime = System.currentTimeMillis();
        super.setCapacity(size);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157009L) {
            System.out.println(duration + "ms)");
        }
    }

    
    @Override
    public int getLoaderCount() {
        long startTime = System.currentTimeMillis();
        int result = super.getLoaderCount();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157009L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }

    
    @Override
    public void removeLoader(AdLoader adLoader, boolean evenWithinUsed) {
        long startTime = System.currentTimeMillis();
        // The evenWithinUsed flag is passed straight through, so the parent decides what happens
        // to a loader that is in use.
        super.removeLoader(adLoader, evenWithinUsed);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157009L) {
            System.out.println(duration + "ms)");
        }
    }

}
