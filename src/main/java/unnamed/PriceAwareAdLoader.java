/*
 * Ad queue that holds back loaders whose eCPM falls within a configured price limit. The preload,
 * show and loader-change callbacks each check the loader's price through isPriceQualified. A
 * loader within the limit is logged and either dropped or kept from the base queue's handling,
 * while others go on to the AbstractAdQueue behavior. The constructor fixes a log prefix from the
 * current price mode, and canContinue, isReady and showOnActivity do no work.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class PriceAwareAdLoader extends AbstractAdQueue {

  public PriceAwareAdLoader(AdChainConfig adConfig) {
    super(adConfig);
    String prefix = StringDecoder.decodeString("");
    String amount;
    // Modes are tested in this order and the first that holds picks the amount text; with none set
    // the amount is empty. Only ceiling mode also replaces the prefix.
    if (PriceModeConfig.isStandardMode()){
      amount = StringDecoder.decodeString("");
    }else if (PriceModeConfig.isMaxPriceMode()){
      amount = StringDecoder.decodeString("");
    }else if (PriceModeConfig.isPassThroughMode()){
      amount = StringDecoder.decodeString("");

    }else if (PriceModeConfig.isPriceCeilingMode()){
      amount = StringDecoder.decodeString("");
      prefix = StringDecoder.decodeString("");
    }else{
      amount = "";
    }
    // Combines mode text, the queue tag, the position id, the ad type name and the amount; each
    // Logger2 call in this class starts with this prefix.
    logPrefix = prefix+StringDecoder.decodeString("")+tag+StringDecoder.decodeString("")+
      adConfig.getPositionId()+StringDecoder.decodeString("")+
      adTypeName +StringDecoder.decodeString("")+amount+StringDecoder.decodeString("");
  }
  private boolean isLoadedOrShowFailed(AdLoader adLoader){
    long s = System.currentTimeMillis();
    // A null loader counts as neither loaded nor failed, so the result is false.
    boolean flag1 = adLoader!=null&&(adLoader.isLoaded()||adLoader.isShowFailed());long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");return flag1;
  }
  private boolean isPriceQualified(AdLoader adLoader){
    long s = System.currentTimeMillis();
    double price = adLoader.getEcpm();
    Logger2.logDebug(logTag,
      logPrefix+StringDecoder.decodeString("")+price);
    if (PriceModeConfig.isMaxPriceMode()) {
      // In max-price mode a null max price leaves the limit at 0, so only an eCPM of 0 or less
      // qualifies. An equal price qualifies, e.g. 5.0 against a limit of 5.0.
      double limitPrice = 0;
      if (PriceModeConfig.getMaxPrice()!=null) limitPrice = PriceModeConfig.getMaxPrice();
      Logger2.logDebug(logTag,
        logPrefix+StringDecoder.decodeString("")+limitPrice);
      boolean flag1 = price <= limitPrice;long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");return flag1;
    }else if (PriceModeConfig.isPriceCeilingMode()){
      Double limitPrice = PriceModeConfig.getPriceCeiling();
      Logger2.logDebug(logTag,
        logPrefix+StringDecoder.decodeString("")+limitPrice);
      // Ceiling mode compares strictly and rejects a missing ceiling: 5.0 against a 5.0 ceiling
      // does not qualify, but 4.9 does.
      boolean flag1 = limitPrice != null && price < limitPrice;long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");return flag1;
    }
    long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");
    // In standard, pass-through or any other mode, no loader qualifies.
    return false;
  }
  @Override
  public void onAdShown(AdLoader currentAdLoader) {
    long s = System.currentTimeMillis();
    Logger2.logInfo(logTag,
      logPrefix+StringDecoder.decodeString(""));
    // A loader that is loaded or failed to show, and whose price qualifies, stops here with a
    // warning. Anything else, including a null loader, goes to the base onAdShown.
    if (isLoadedOrShowFailed(currentAdLoader)){
      if (isPriceQualified(currentAdLoader)){
        Logger2.logWarn(logTag,
          logPrefix+StringDecoder.decodeString("")+currentAdLoader.getSourceId()+
            StringDecoder.decodeString("")+currentAdLoader.getPlatformName()+ StringDecoder.decodeString("")+
            currentAdLoader.getEcpm() + StringDecoder.decodeString(""));
        long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");
        return;
      }
    }
    super.onAdShown(currentAdLoader);
    long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");
  }

  @Override
  public void onLoaderChanged(AdLoader currentAdLoader, AdLoader oldAdLoader) {
    long s = System.currentTimeMillis();
    // A null loader changes nothing. A qualifying loader is noted and dropped. Otherwise the
    // loader is dropped and then reported through onAdShown, which passes it to the base handling
    // while the price mode is unchanged, and checkDispatch runs last.
    if (currentAdLoader!=null) {
      double laterAdLoaderPrice = currentAdLoader.getEcpm();
      Logger2.logDebug(logTag, logPrefix+StringDecoder.decodeString(""));
      if (isPriceQualified(currentAdLoader)){
        if (PriceModeConfig.isMaxPriceMode()){
          logBuffer.append(StringDecoder.decodeString(""));
          Logger2.logDebug(logTag, logPrefix+StringDecoder.decodeString(""));
        }else if (PriceModeConfig.isPriceCeilingMode()){
          logBuffer.append(StringDecoder.decodeString(""));
          Logger2.logDebug(logTag,
            logPrefix+StringDecoder.decodeString("")+currentAdLoader.sourceName+StringDecoder.decodeString("")+laterAdLoaderPrice+StringDecoder.decodeString(""));
        }
        dropLoader(currentAdLoader);
      }else{
        logBuffer.append(StringDecoder.decodeString(""));
        dropLoader(currentAdLoader);
        onAdShown(currentAdLoader);
        checkDispatch(currentAdLoader);
      }
    }
    long e = System.currentTimeMillis()-s; if (e>1738923156929L) System.out.println(e+"");
  }

  @Override
  public boolean canContinue() {
    long s = System.currentTimeMillis();
    long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");return false;
  }

  @Override
  public boolean isReady(AdLoader adLoader) {
    long s = System.currentTimeMillis();
    long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");return false;
  }

  @Override
  public void showOnActivity(Activity activity, int oldState) {
    long s = System.currentTimeMillis();
    long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");
  }

  @Override
  public void onAdPreloaded(AdLoader currentLoader) {
    long s = System.currentTimeMillis();
    Logger2.logInfo(logTag,logPrefix+StringDecoder.decodeString(""));
    // Same gate as onAdShown: a loaded or show-failed loader within the price limit is logged and
    // not passed to the base onAdPreloaded.
    if (isLoadedOrShowFailed(currentLoader)){
      if (isPriceQualified(currentLoader)){
        Logger2.logWarn(logTag,
          logPrefix+StringDecoder.decodeString("")+currentLoader.getSourceId()+
            StringDecoder.decodeString("")+currentLoader.getPlatformName()+ StringDecoder.decodeString("")+
            currentLoader.getEcpm() + StringDecoder.decodeString(""));
        long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");
        return;
      }
    }
    super.onAdPreloaded(currentLoader);
    long e = System.currentTimeMillis()-s; if (e>1738923156930L) System.out.println(e+"");
  }
}
