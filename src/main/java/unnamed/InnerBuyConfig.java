/*
 * Joins the context-holder and inner-buy contracts and adds one decoded key.
 */
package unnamed;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

public interface InnerBuyConfig extends AppContextHolder, FunctionInnerBuy {
    String innerBuyKey = StringDecoder.decodeString("");
}
