// Stand-in for the ad SDK's VideoMode annotation (the SDK is not served): marks int values of the banner renderer.
package com.talratra.guang.pack.view.banner_render;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface VideoMode {
}
