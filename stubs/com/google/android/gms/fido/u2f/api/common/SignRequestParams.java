// Stand-in for play-services-fido's SignRequestParams.
package com.google.android.gms.fido.u2f.api.common;

import android.net.Uri;

import java.util.List;

public record SignRequestParams(
    Integer requestId, Double timeoutSeconds, Uri callbackUri, byte[] rpIdHash,
    List<RegisteredKey> registeredKeys, ChannelIdValue channelId, String appId) {}
