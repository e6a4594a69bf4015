// Stand-in for Play services' identity-credentials ClearRegistryResponse.
package com.google.android.gms.identitycredentials;

public record ClearRegistryResponse(boolean includeSystemBuffer) {}
