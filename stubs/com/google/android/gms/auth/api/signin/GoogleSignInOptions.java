// Stand-in for play-services-auth's GoogleSignInOptions (no field read).
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import reading.FieldlessParcelable;

public final class GoogleSignInOptions extends FieldlessParcelable {
  /**
   * Skips every field here, so no scopes or account come through, unlike play-services-auth's.
   */
  public static final Parcelable.Creator<GoogleSignInOptions> CREATOR =
      creator(GoogleSignInOptions::new, GoogleSignInOptions[]::new);
}
