// Stand-in for Play services' Preconditions (minified name): the null check its callers use.
package com.google.android.gms.common.internal;

public final class c0_2 {
    public static <T> T g(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
