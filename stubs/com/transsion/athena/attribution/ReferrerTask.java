// Stand-in for the attribution SDK's install-referrer task: keeps the referrer its listener reads.
package com.transsion.athena.attribution;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import java.util.concurrent.CountDownLatch;

public class ReferrerTask {
    public final InstallReferrerClient client;
    public final CountDownLatch done = new CountDownLatch(1);
    public ReferrerDetails referrer;

    public ReferrerTask(InstallReferrerClient client) {
        this.client = client;
    }

    public static void saveReferrer(ReferrerTask task, ReferrerDetails details) {
        task.referrer = details;
    }

    public void finish() {
        done.countDown();
    }
}
