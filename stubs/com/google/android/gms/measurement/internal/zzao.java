// Stand-in for play-services-measurement's zzao.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public record zzao(Bundle bundle) {}
