// Stand-in for Play services' identity-credentials RegisterExportResponse.
package com.google.android.gms.identitycredentials;

public record RegisterExportResponse() {}
