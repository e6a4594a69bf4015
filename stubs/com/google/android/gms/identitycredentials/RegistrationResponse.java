// Stand-in for Play services' identity-credentials RegistrationResponse.
package com.google.android.gms.identitycredentials;

public record RegistrationResponse() {}
