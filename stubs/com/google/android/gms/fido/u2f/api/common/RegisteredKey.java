// Stand-in for play-services-fido's RegisteredKey.
package com.google.android.gms.fido.u2f.api.common;

import android.os.Parcelable;

import auth.parcel.MultiTypeParcelCreator;

public record RegisteredKey(KeyHandle keyHandle, String version, String transports) {
  public static final Parcelable.Creator<RegisteredKey> CREATOR = new MultiTypeParcelCreator(0);
}
