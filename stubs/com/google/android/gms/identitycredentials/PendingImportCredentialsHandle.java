// Stand-in for Play services' identity-credentials PendingImportCredentialsHandle.
package com.google.android.gms.identitycredentials;

import android.app.PendingIntent;

public record PendingImportCredentialsHandle(PendingIntent pendingIntent) {}
