// Stand-in for an ad network SDK's AdTemplate (the SDK is not served): called members only; the ad list is empty unless filled.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
