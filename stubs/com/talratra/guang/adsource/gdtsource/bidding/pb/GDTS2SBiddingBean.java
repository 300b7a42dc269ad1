// Stand-in for the ad SDK's GDTS2SBiddingBean protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adsource.gdtsource.bidding.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class GDTS2SBiddingBean {

    private GDTS2SBiddingBean() {
    }

    /**
     * Unlike a generated protobuf message, this stub has no getters. Values given to Req.Builder
     * cannot be read back from the built Req.
     */
    public static final class Req extends StandInMessage {
        private static final Req DEFAULT_INSTANCE = new Req();
        private Ext ext;
        private App app;
        private java.util.List<Imp> imp = new java.util.ArrayList<>();
        private String sessionId = "";
        private Device device;

        private Req() {
        }

        public static Req getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Req getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Req copy() {
            Req c = new Req();
            c.ext = ext;
            c.app = app;
            c.imp = new java.util.ArrayList<>(imp);
            c.sessionId = sessionId;
            c.device = device;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Req value;

            private Builder(Req from) {
                value = from.copy();
            }

            @Override
            public Req build() {
                return buildPartial();
            }

            @Override
            public Req buildPartial() {
                Req out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Req getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setExt(Ext v) {
                if (v == null) throw new NullPointerException();
                value.ext = v;
                return this;
            }

            public Builder setApp(App v) {
                if (v == null) throw new NullPointerException();
                value.app = v;
                return this;
            }

            public Builder addImp(Imp v) {
                if (v == null) throw new NullPointerException();
                value.imp.add(v);
                return this;
            }

            public Builder setSessionId(String v) {
                if (v == null) throw new NullPointerException();
                value.sessionId = v;
                return this;
            }

            public Builder setDevice(Device v) {
                if (v == null) throw new NullPointerException();
                value.device = v;
                return this;
            }
        }
    }

    public static final class Ext extends StandInMessage {
        private static final Ext DEFAULT_INSTANCE = new Ext();
        private String buyerId = "";
        private boolean wxInstalled = false;
        private String opensdkVer = "";
        private String sdkInfo = "";

        private Ext() {
        }

        public static Ext getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Ext getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Ext copy() {
            Ext c = new Ext();
            c.buyerId = buyerId;
            c.wxInstalled = wxInstalled;
            c.opensdkVer = opensdkVer;
            c.sdkInfo = sdkInfo;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Ext value;

            private Builder(Ext from) {
                value = from.copy();
            }

            @Override
            public Ext build() {
                return buildPartial();
            }

            @Override
            public Ext buildPartial() {
                Ext out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Ext getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setBuyerId(String v) {
                if (v == null) throw new NullPointerException();
                value.buyerId = v;
                return this;
            }

            public Builder setWxInstalled(boolean v) {
                value.wxInstalled = v;
                return this;
            }

            public Builder setOpensdkVer(String v) {
                if (v == null) throw new NullPointerException();
                value.opensdkVer = v;
                return this;
            }

            public Builder setSdkInfo(String v) {
                if (v == null) throw new NullPointerException();
                value.sdkInfo = v;
                return this;
            }
        }
    }

    public static final class App extends StandInMessage {
        private static final App DEFAULT_INSTANCE = new App();
        private String id = "";
        private String bundle = "";
        private String name = "";

        private App() {
        }

        public static App getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public App getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private App copy() {
            App c = new App();
            c.id = id;
            c.bundle = bundle;
            c.name = name;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private App value;

            private Builder(App from) {
                value = from.copy();
            }

            @Override
            public App build() {
                return buildPartial();
            }

            @Override
            public App buildPartial() {
                App out = value;
                value = out.copy();
                return out;
            }

            @Override
            public App getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setId(String v) {
                if (v == null) throw new NullPointerException();
                value.id = v;
                return this;
            }

            public Builder setBundle(String v) {
                if (v == null) throw new NullPointerException();
                value.bundle = v;
                return this;
            }

            public Builder setName(String v) {
                if (v == null) throw new NullPointerException();
                value.name = v;
                return this;
            }
        }
    }

    public static final class Imp extends StandInMessage {
        private static final Imp DEFAULT_INSTANCE = new Imp();
        private String bidfloorcur = "";
        private String tagid = "";
        private Video video;

        private Imp() {
        }

        public static Imp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Imp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Imp copy() {
            Imp c = new Imp();
            c.bidfloorcur = bidfloorcur;
            c.tagid = tagid;
            c.video = video;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Imp value;

            private Builder(Imp from) {
                value = from.copy();
            }

            @Override
            public Imp build() {
                return buildPartial();
            }

            @Override
            public Imp buildPartial() {
                Imp out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Imp getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setBidfloorcur(String v) {
                if (v == null) throw new NullPointerException();
                value.bidfloorcur = v;
                return this;
            }

            public Builder setTagid(String v) {
                if (v == null) throw new NullPointerException();
                value.tagid = v;
                return this;
            }

            public Builder setVideo(Video v) {
                if (v == null) throw new NullPointerException();
                value.video = v;
                return this;
            }
        }
    }

    public static final class Video extends StandInMessage {
        private static final Video DEFAULT_INSTANCE = new Video();
        private int h = 0;
        private int w = 0;

        private Video() {
        }

        public static Video getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Video getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Video copy() {
            Video c = new Video();
            c.h = h;
            c.w = w;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Video value;

            private Builder(Video from) {
                value = from.copy();
            }

            @Override
            public Video build() {
                return buildPartial();
            }

            @Override
            public Video buildPartial() {
                Video out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Video getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setH(int v) {
                value.h = v;
                return this;
            }

            public Builder setW(int v) {
                value.w = v;
                return this;
            }
        }
    }

    public static final class Device extends StandInMessage {
        private static final Device DEFAULT_INSTANCE = new Device();
        private String ua = "";
        private int h = 0;
        private int w = 0;
        private int connectiontype = 0;
        private String ifa = "";
        private String make = "";
        private String model = "";
        private String osv = "";
        private String os = "";
        private String devicetype = "";
        private String language = "";
        private Geo geo;
        private DeviceExt ext;

        private Device() {
        }

        public static Device getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Device getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Device copy() {
            Device c = new Device();
            c.ua = ua;
            c.h = h;
            c.w = w;
            c.connectiontype = connectiontype;
            c.ifa = ifa;
            c.make = make;
            c.model = model;
            c.osv = osv;
            c.os = os;
            c.devicetype = devicetype;
            c.language = language;
            c.geo = geo;
            c.ext = ext;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Device value;

            private Builder(Device from) {
                value = from.copy();
            }

            @Override
            public Device build() {
                return buildPartial();
            }

            @Override
            public Device buildPartial() {
                Device out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Device getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setUa(String v) {
                if (v == null) throw new NullPointerException();
                value.ua = v;
                return this;
            }

            public Builder setH(int v) {
                value.h = v;
                return this;
            }

            public Builder setW(int v) {
                value.w = v;
                return this;
            }

            public Builder setConnectiontype(int v) {
                value.connectiontype = v;
                return this;
            }

            public Builder setIfa(String v) {
                if (v == null) throw new NullPointerException();
                value.ifa = v;
                return this;
            }

            public Builder setMake(String v) {
                if (v == null) throw new NullPointerException();
                value.make = v;
                return this;
            }

            public Builder setModel(String v) {
                if (v == null) throw new NullPointerException();
                value.model = v;
                return this;
            }

            public Builder setOsv(String v) {
                if (v == null) throw new NullPointerException();
                value.osv = v;
                return this;
            }

            public Builder setOs(String v) {
                if (v == null) throw new NullPointerException();
                value.os = v;
                return this;
            }

            public Builder setDevicetype(String v) {
                if (v == null) throw new NullPointerException();
                value.devicetype = v;
                return this;
            }

            public Builder setLanguage(String v) {
                if (v == null) throw new NullPointerException();
                value.language = v;
                return this;
            }

            public Builder setGeo(Geo v) {
                if (v == null) throw new NullPointerException();
                value.geo = v;
                return this;
            }

            public Builder setExt(DeviceExt v) {
                if (v == null) throw new NullPointerException();
                value.ext = v;
                return this;
            }
        }
    }

    public static final class Geo extends StandInMessage {
        private static final Geo DEFAULT_INSTANCE = new Geo();
        private String country = "";

        private Geo() {
        }

        public static Geo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Geo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Geo copy() {
            Geo c = new Geo();
            c.country = country;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Geo value;

            private Builder(Geo from) {
                value = from.copy();
            }

            @Override
            public Geo build() {
                return buildPartial();
            }

            @Override
            public Geo buildPartial() {
                Geo out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Geo getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setCountry(String v) {
                if (v == null) throw new NullPointerException();
                value.country = v;
                return this;
            }
        }
    }

    public static final class DeviceExt extends StandInMessage {
        private static final DeviceExt DEFAULT_INSTANCE = new DeviceExt();
        private String oaid = "";
        private String androidId = "";

        private DeviceExt() {
        }

        public static DeviceExt getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public DeviceExt getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private DeviceExt copy() {
            DeviceExt c = new DeviceExt();
            c.oaid = oaid;
            c.androidId = androidId;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private DeviceExt value;

            private Builder(DeviceExt from) {
                value = from.copy();
            }

            @Override
            public DeviceExt build() {
                return buildPartial();
            }

            @Override
            public DeviceExt buildPartial() {
                DeviceExt out = value;
                value = out.copy();
                return out;
            }

            @Override
            public DeviceExt getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setOaid(String v) {
                if (v == null) throw new NullPointerException();
                value.oaid = v;
                return this;
            }

            public Builder setAndroidId(String v) {
                if (v == null) throw new NullPointerException();
                value.androidId = v;
                return this;
            }
        }
    }

    /**
     * Only token, nbr and the seat bid list can be read here. Unlike a generated protobuf message,
     * which has a getter for each field, id, bidid and cur can be set but not read back in this
     * stub.
     */
    public static final class Resp extends StandInMessage {
        private static final Resp DEFAULT_INSTANCE = new Resp();
        private String id = "";
        private String bidid = "";
        private String cur = "";
        private String token = "";
        private String nbr = "";
        private java.util.List<SeatBid> seatbid = new java.util.ArrayList<>();

        private Resp() {
        }

        public static Resp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Resp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public String getToken() {
            return token;
        }

        public String getNbr() {
            return nbr;
        }

        public java.util.List<SeatBid> getSeatbidList() {
            return java.util.Collections.unmodifiableList(seatbid);
        }

        private Resp copy() {
            Resp c = new Resp();
            c.id = id;
            c.bidid = bidid;
            c.cur = cur;
            c.token = token;
            c.nbr = nbr;
            c.seatbid = new java.util.ArrayList<>(seatbid);
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Resp value;

            private Builder(Resp from) {
                value = from.copy();
            }

            @Override
            public Resp build() {
                return buildPartial();
            }

            @Override
            public Resp buildPartial() {
                Resp out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Resp getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setId(String v) {
                if (v == null) throw new NullPointerException();
                value.id = v;
                return this;
            }

            public Builder setBidid(String v) {
                if (v == null) throw new NullPointerException();
                value.bidid = v;
                return this;
            }

            public Builder setCur(String v) {
                if (v == null) throw new NullPointerException();
                value.cur = v;
                return this;
            }

            public Builder setToken(String v) {
                if (v == null) throw new NullPointerException();
                value.token = v;
                return this;
            }

            public Builder setNbr(String v) {
                if (v == null) throw new NullPointerException();
                value.nbr = v;
                return this;
            }

            public Builder addSeatbid(SeatBid v) {
                if (v == null) throw new NullPointerException();
                value.seatbid.add(v);
                return this;
            }
        }
    }

    public static final class SeatBid extends StandInMessage {
        private static final SeatBid DEFAULT_INSTANCE = new SeatBid();
        private String seat = "";
        private java.util.List<Bid> bid = new java.util.ArrayList<>();

        private SeatBid() {
        }

        public static SeatBid getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public SeatBid getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public java.util.List<Bid> getBidList() {
            return java.util.Collections.unmodifiableList(bid);
        }

        private SeatBid copy() {
            SeatBid c = new SeatBid();
            c.seat = seat;
            c.bid = new java.util.ArrayList<>(bid);
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private SeatBid value;

            private Builder(SeatBid from) {
                value = from.copy();
            }

            @Override
            public SeatBid build() {
                return buildPartial();
            }

            @Override
            public SeatBid buildPartial() {
                SeatBid out = value;
                value = out.copy();
                return out;
            }

            @Override
            public SeatBid getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setSeat(String v) {
                if (v == null) throw new NullPointerException();
                value.seat = v;
                return this;
            }

            public Builder addBid(Bid v) {
                if (v == null) throw new NullPointerException();
                value.bid.add(v);
                return this;
            }
        }
    }

    /**
     * Only price, lurl and nurl have getters in this stub. Unlike a generated protobuf message,
     * the other fields the builder sets (id, impid, cid, crid, bundle, h, w) cannot be read back.
     */
    public static final class Bid extends StandInMessage {
        private static final Bid DEFAULT_INSTANCE = new Bid();
        private double price = 0D;
        private String lurl = "";
        private String nurl = "";
        private String id = "";
        private String impid = "";
        private String cid = "";
        private String crid = "";
        private String bundle = "";
        private int h = 0;
        private int w = 0;

        private Bid() {
        }

        public static Bid getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public Bid getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public double getPrice() {
            return price;
        }

        public String getLurl() {
            return lurl;
        }

        public String getNurl() {
            return nurl;
        }

        private Bid copy() {
            Bid c = new Bid();
            c.price = price;
            c.lurl = lurl;
            c.nurl = nurl;
            c.id = id;
            c.impid = impid;
            c.cid = cid;
            c.crid = crid;
            c.bundle = bundle;
            c.h = h;
            c.w = w;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Bid value;

            private Builder(Bid from) {
                value = from.copy();
            }

            @Override
            public Bid build() {
                return buildPartial();
            }

            @Override
            public Bid buildPartial() {
                Bid out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Bid getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setPrice(double v) {
                value.price = v;
                return this;
            }

            public Builder setLurl(String v) {
                if (v == null) throw new NullPointerException();
                value.lurl = v;
                return this;
            }

            public Builder setNurl(String v) {
                if (v == null) throw new NullPointerException();
                value.nurl = v;
                return this;
            }

            public Builder setId(String v) {
                if (v == null) throw new NullPointerException();
                value.id = v;
                return this;
            }

            public Builder setImpid(String v) {
                if (v == null) throw new NullPointerException();
                value.impid = v;
                return this;
            }

            public Builder setCid(String v) {
                if (v == null) throw new NullPointerException();
                value.cid = v;
                return this;
            }

            public Builder setCrid(String v) {
                if (v == null) throw new NullPointerException();
                value.crid = v;
                return this;
            }

            public Builder setBundle(String v) {
                if (v == null) throw new NullPointerException();
                value.bundle = v;
                return this;
            }

            public Builder setH(int v) {
                value.h = v;
                return this;
            }

            public Builder setW(int v) {
                value.w = v;
                return this;
            }
        }
    }
}
