// Stand-in for Play services' identity-credentials RegistrationRequest.
package com.google.android.gms.identitycredentials;

import java.util.List;

public record RegistrationRequest(
    byte[] bytes, byte[] extraBytes, String text, String extraText, List<String> values) {}
