// Stand-in for play-services-auth's GoogleSignInOptionsExtensionParcelable.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

public record GoogleSignInOptionsExtensionParcelable(int type, int version, Bundle bundle) {}
