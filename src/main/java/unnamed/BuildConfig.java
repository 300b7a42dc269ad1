package unnamed;

public final class BuildConfig {
  public static final String emptyFieldA= "";
  public static final boolean debugFlagA = false;
  public static final String wxAppId = "YOUR_WX_APP_ID";
  public static final String appKeyId = "YOUR_APP_KEY";
  public static final String appSecret = "YOUR_APP_SECRET";
  public static final String sdkVersion = "1.6.2";
  public static final String emptyFieldB= "";
  public static final String emptyFieldC= "";
  public static final String channelName = "nice1010182_renewal";
  public static final String filingNumberA = "鲁ICP备2024117173号-5A";
  public static final boolean debugFlagB = false;
  public static final String emptyFieldD= "";
  public static final String emptyFieldE= "";
  public static final String projectId= "5649628";
  public static final String buildType = "release";
  public static final String emptyFieldF= "";
  public static final String emptyFieldG= "";
  public static final String emptyFieldH= "";
  public static final String filingNumberB = "鲁ICP备2024117173号-5A";
  public static final String emptyFieldI= "";
  public static final String commitHash = "e204e4ec";
  public static final String emptyFieldJ= "";
  public static final String packageName = "com.new.hxbz";
  public static final String emptyFieldK= "";
  public static final String appId = "1010182";
  public static final String emptyFieldL= "";
  public static final String emptyFieldM= "";
  public static final String platformId = "YOUR_PLATFORM_ID";
  public static final String adSdkId = "YOUR_AD_SDK_ID";
  public static final int buildNumber= 162;
  public static final String emptyFieldN= "";
  public static final String emptyFieldO= "";
}
