// Stand-in for play-services-auth-blockstore's CreateRestoreCredentialResponse.
package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

public record CreateRestoreCredentialResponse(Bundle requestData) {}
