// Stand-in for play-services-auth-blockstore's CreateRestoreCredentialRequest.
package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

public record CreateRestoreCredentialRequest(Bundle requestData) {}
