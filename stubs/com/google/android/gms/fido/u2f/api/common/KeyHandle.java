// Stand-in for play-services-fido's KeyHandle (no field read).
package com.google.android.gms.fido.u2f.api.common;

import android.os.Parcelable;

import reading.FieldlessParcelable;

public final class KeyHandle extends FieldlessParcelable {
  /**
   * Skips every field here, unlike play-services-fido's, which parcels the handle bytes, version
   * and transports.
   */
  public static final Parcelable.Creator<KeyHandle> CREATOR =
      creator(KeyHandle::new, KeyHandle[]::new);
}
