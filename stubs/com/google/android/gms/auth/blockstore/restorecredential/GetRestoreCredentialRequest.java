// Stand-in for play-services-auth-blockstore's GetRestoreCredentialRequest.
package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

public record GetRestoreCredentialRequest(Bundle requestData) {}
