// Stand-in for Play services' identity-credentials ClearRegistryRequest.
package com.google.android.gms.identitycredentials;

public record ClearRegistryRequest() {}
