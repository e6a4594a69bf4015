// Stand-in for play-services-auth's SignInConfiguration.
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public record SignInConfiguration(String name, GoogleSignInOptions signInOptions) {}
