// Stand-in for play-services-auth-blockstore's RetrieveBytesRequest.
package com.google.android.gms.auth.blockstore;

import java.util.List;

public record RetrieveBytesRequest(List<String> keys, boolean retrieveFromSystemBuffer) {}
