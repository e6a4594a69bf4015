// Stand-in for play-services-measurement's zzbe.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import auth.parcel.MultiTypeParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzbe extends AbstractSafeParcelable {
  public static final Parcelable.Creator<zzbe> CREATOR = new MultiTypeParcelCreator(27);

  public final Bundle bundle;

  public zzbe(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBundle(dest, 2, bundle, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
