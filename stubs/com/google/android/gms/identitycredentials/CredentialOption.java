// Stand-in for Play services' identity-credentials CredentialOption.
package com.google.android.gms.identitycredentials;

import android.os.Bundle;
import android.os.Parcelable;

import auth.parcel.MultiTypeParcelCreator;

public record CredentialOption(
    String id, Bundle retrievalData, Bundle candidateQueryData, String type, String requestMatcher,
    String fullType) {
  public static final Parcelable.Creator<CredentialOption> CREATOR = new MultiTypeParcelCreator(6);
}
