/*
 * Plain data with public fields and no logic. The nested classes mirror the JSON nesting: the imps
 * list, the app, the device with its user and ext, and the buyer ext. Unset strings stay null, and
 * ints and booleans stay 0 and false.
 */
package unnamed;

import java.util.List;

/** The JSON body of a GDT server-side bid request: one impression, the app, the device and the buyer's extras. */
public class BidRequest {

    public String id;
    public List<Imp> imps;
    public App app;
    public Device device;
    public Ext ext;

    public static class Imp {
        public String id;
        public String tagId;
        public String posId;
        public Video video;

        public static class Video {
            public int width;
            public int height;
        }
    }

    public static class App {
        public String appId;
        public String packageName;
        public String name;
    }

    public static class Device {
        public String userAgent;
        public int width;
        public int height;
        public int connectionType;
        public String ifa;
        public String ifaSafe;
        public String sessionId;
        public User user;
        public String manufacturer;
        public String model;
        public String os;
        public String osv;
        public String deviceType;
        public String language;
        public DeviceExt ext;

        public static class User {
            public String userId;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    public static class Ext {
        public String sourceId;
        public boolean wxInstalled;
        public String openSdkVersion;
        public String sdkInfo;
    }
}
