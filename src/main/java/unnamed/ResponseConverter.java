/*
 * Converts each protobuf answer to a new bean. A null answer gives null; any other gives a freshly
 * constructed PositionConfigBean or GlobalAdConfig, with no field copied from the answer.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;
import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

/**
 * Turns the server's protobuf answers into the engine's beans. The protobuf messages here are the SDK's stand-ins,
 * which carry no fields: the beans come out with their defaults.
 */
public class ResponseConverter {

    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        return resp == null ? null : new PositionConfigBean();
    }

    public static GlobalAdConfig convert(GlobalConfigBeanPb.Resp resp) {
        return resp == null ? null : new GlobalAdConfig();
    }
}
