// Stand-in for the attribution SDK's install-referrer task: keeps the referrer its listener reads.
package com.transsion.athena.attribution;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import java.util.concurrent.CountDownLatch;

public class ReferrerTask {
    public final InstallReferrerClient c;
    public final CountDownLatch done = new CountDownLatch(1);
    public ReferrerDetails referrer;

    public ReferrerTask(InstallReferrerClient c) {
        this.c = c;
    }

    public static void a(ReferrerTask task, ReferrerDetails details) {
        task.referrer = details;
    }

    public void d() {
        done.countDown();
    }
}
