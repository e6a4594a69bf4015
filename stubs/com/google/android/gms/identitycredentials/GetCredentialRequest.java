// Stand-in for Play services' identity-credentials GetCredentialRequest.
package com.google.android.gms.identitycredentials;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.List;

public record GetCredentialRequest(
    List<CredentialOption> credentialOptions, Bundle data, String origin,
    ResultReceiver pendingIntentReceiver) {}
