// Stand-in for play-services-auth-blockstore's DeleteBytesRequest.
package com.google.android.gms.auth.blockstore;

import java.util.List;

public record DeleteBytesRequest(List<String> keysList, boolean isSystemBufferRequested) {}
