// Stand-in for play-services-measurement's zzaf.
package com.google.android.gms.measurement.internal;

public record zzaf(int intValue, long longValue, long otherLongValue) {}
