// Stand-in for an ad network SDK's KsExtraRewardType (the SDK is not served): called members only; a marker for int reward-type parameters.
package com.kwad.sdk.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KsExtraRewardType {
}
