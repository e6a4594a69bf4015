// Stand-in for play-services-measurement's zzbg.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import auth.parcel.MultiTypeParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzbg extends AbstractSafeParcelable {
  public static final Parcelable.Creator<zzbg> CREATOR = new MultiTypeParcelCreator(28);

  public final String a;
  public final zzbe b;
  public final String c;
  public final long d;

  public zzbg(String a, zzbe b, String c, long d) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    MultiTypeParcelCreator.writeParcelPayload(this, dest, flags);
  }
}
