// Stand-in for Play services' identity-credentials Credential.
package com.google.android.gms.identitycredentials;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import auth.parcel.MultiTypeParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Credential extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Credential> CREATOR = new MultiTypeParcelCreator(5);

  public final String id;
  public final Bundle credentialData;

  public Credential(String id, Bundle credentialData) {
    this.id = id;
    this.credentialData = credentialData;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, id, false);
    SafeParcelWriter.writeBundle(dest, 2, credentialData, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
