// Stand-in for play-services-measurement's zzpl (no field read).
package com.google.android.gms.measurement.internal;

import android.os.Parcelable;

import reading.FieldlessParcelable;

public final class zzpl extends FieldlessParcelable {
  public static final Parcelable.Creator<zzpl> CREATOR = creator(zzpl::new, zzpl[]::new);
}
