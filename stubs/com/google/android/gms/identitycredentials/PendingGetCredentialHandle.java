// Stand-in for Play services' identity-credentials PendingGetCredentialHandle.
package com.google.android.gms.identitycredentials;

import android.app.PendingIntent;

public record PendingGetCredentialHandle(PendingIntent pendingIntent) {}
