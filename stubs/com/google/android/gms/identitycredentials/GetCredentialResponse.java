// Stand-in for Play services' identity-credentials GetCredentialResponse.
package com.google.android.gms.identitycredentials;

public record GetCredentialResponse(Credential credential) {}
