// Stand-in for play-services-auth-blockstore's StoreBytesData.
package com.google.android.gms.auth.blockstore;

public record StoreBytesData(String key, boolean shouldBackUpToCloud, byte[] bytes) {}
