// Stand-in for play-services-fido's SignResponseData.
package com.google.android.gms.fido.u2f.api.common;

public record SignResponseData(
    byte[] key, byte[] signatureData, String clientData, byte[] applicationId) {}
