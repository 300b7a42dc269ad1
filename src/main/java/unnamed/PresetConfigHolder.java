/*
 * Keeps a single preset PositionConfigBean: setConfig stores it, and getConfig marks the stored
 * bean as using the preset cache on every read before returning it. presetLoaded is public and
 * neither method reads or writes it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PresetConfigHolder {
    public boolean presetLoaded;
    private PositionConfigBean config;

    public void setConfig(PositionConfigBean config) {
        long overallTimer = System.currentTimeMillis();
        PresetConfigHolder.this.config = config;
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923156659L){
            System.out.println(elapsed+"ms)");
        }
    }

    @Nullable
    public PositionConfigBean getConfig() {
        long overallTimer = System.currentTimeMillis();
        // A null config is returned as null, with nothing marked.
        if (config != null) {
            config.setUsePresetCache(true);
        }
        PositionConfigBean tempbean = config;
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923156659L){
            System.out.println(elapsed+"ms)");
        }
        return tempbean;
    }
}
