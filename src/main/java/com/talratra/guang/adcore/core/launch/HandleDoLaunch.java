/*
 * Passes a launch request for a string through ad handlers built once in the static initializer,
 * starting at the JSON validator and ending at the final launch handler. launch returns whatever
 * the head handler's shouldHandle reports. It prints the elapsed milliseconds only when they
 * exceed the constant threshold.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.AbstractAdHandler;
import unnamed.FallbackSupportChecker;
import unnamed.FinalLaunchHandler;
import unnamed.JsonAdValidator;
import unnamed.WebJumpHandler;

public class HandleDoLaunch {
    /**
     * Only the head is stored; the other handlers are reached through the setNextHandler links set
     * below.
     */
    private static AbstractAdHandler sLaunchHandler;

    // Handlers form a chain: each one passes the request on to the next
    static {
        AbstractAdHandler adHandler = new JsonAdValidator();
        sLaunchHandler = adHandler;

        AbstractAdHandler fallbackSupportChecker = new FallbackSupportChecker();
        adHandler.setNextHandler(fallbackSupportChecker);
        AbstractAdHandler webJumpHandler = new WebJumpHandler();
        fallbackSupportChecker.setNextHandler(webJumpHandler);
        webJumpHandler.setNextHandler(new FinalLaunchHandler());
    }

    public static boolean launch(Context context, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean launched = sLaunchHandler.shouldHandle(context, str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157090L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return launched;
    }
}
