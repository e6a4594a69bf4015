// Stand-in for play-services-auth-blockstore's ClearRestoreCredentialRequest.
package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

public record ClearRestoreCredentialRequest(Bundle requestData) {}
