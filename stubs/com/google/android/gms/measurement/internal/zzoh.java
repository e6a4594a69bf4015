// Stand-in for play-services-measurement's zzoh.
package com.google.android.gms.measurement.internal;

public record zzoh(String name, long value, int origin) {}
