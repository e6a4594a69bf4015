// Stand-in for play-services-auth-blockstore's GetRestoreCredentialResponse.
package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

public record GetRestoreCredentialResponse(Bundle requestData) {}
