// Stand-in for play-services-fido's ChannelIdValue (no field read).
package com.google.android.gms.fido.u2f.api.common;

import android.os.Parcelable;

import reading.FieldlessParcelable;

public final class ChannelIdValue extends FieldlessParcelable {
  /**
   * Skips every field here, unlike play-services-fido's, which parcels the channel id type and
   * value.
   */
  public static final Parcelable.Creator<ChannelIdValue> CREATOR =
      creator(ChannelIdValue::new, ChannelIdValue[]::new);
}
