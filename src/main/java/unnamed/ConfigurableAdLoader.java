/*
 * Ad loader that keeps the ad id and platform taken from its configuration. On loadAd it logs them
 * and starts the base loader's load. It shows nothing itself and reports the ERROR source type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class ConfigurableAdLoader extends AdLoader {

  public String adSourceId;
  public String platformName;

  public AdRequest adConfig;
  //构造方法
  public ConfigurableAdLoader(Context context, AdRequest adConfig, PositionConfigBean.PositionConfigItem adPI, AdListener listener, AdSlotState adMode, String tag) {
    super(context, adConfig, adPI, listener, adMode, tag);
    // A null config gives an empty source id. The field below swaps in an EmptyAdConfig, so it
    // starts non-null, but super still receives the original, possibly null, config.
    adSourceId = adConfig!=null?adConfig.getAdId():"";
    // adPI is dereferenced with no null check, so callers must pass a non-null item.
    platformName = adPI.getAdPlatform();
    this.adConfig = adConfig==null?new EmptyAdConfig():adConfig;
  }
  @Override
  public void showAd(Activity activity) {
    long s = System.currentTimeMillis();
    long e = System.currentTimeMillis()-s; if (e>1738923156961L) System.out.println(e+"");
  }
  @Override
  public void loadAd() {
    long s = System.currentTimeMillis();
    //日志记录
    Logger2.logDebug(null,StringDecoder.decodeString("")+adPositionId);
    appendLog(StringDecoder.decodeString("")+adPositionId+ StringDecoder.decodeString("")+adSourceId+StringDecoder.decodeString("")+
      platformName+StringDecoder.decodeString(""));
    // The load itself is handed to the base class's startLoad after the ids are written to the
    // loader's log.
    startLoad();
    long e = System.currentTimeMillis()-s; if (e>1738923156961L) System.out.println(e+"");
  }

  @Override
  public AdRequest getAdRequest()
  {long s = System.currentTimeMillis();
    AdRequest adConfig1 = adConfig;long e = System.currentTimeMillis()-s; if (e>1738923156961L) System.out.println(e+"");return adConfig1;}

  @Override
  public AdSourceType getAdSourceType() {
    long s = System.currentTimeMillis();
    AdSourceType adSourceType = AdSourceType.ERROR;long e = System.currentTimeMillis()-s; if (e>1738923156961L) System.out.println(e+"");return adSourceType;}


}
