// Stand-in for play-services-measurement's zzah.
package com.google.android.gms.measurement.internal;

public record zzah(
    String firstText, String secondText, zzpl property, long firstTime, boolean active,
    String thirdText, zzbg firstEvent, long secondTime, zzbg secondEvent, long thirdTime,
    zzbg thirdEvent) {}
