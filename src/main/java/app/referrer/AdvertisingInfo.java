/*
 * Immutable pair of an advertising ID and the user's limit-ad-tracking choice, as built by
 * AppUtils.getAdvertisingInfo.
 */
package app.referrer;

public final class AdvertisingInfo {
    public final String id;
    public final boolean limitAdTracking;

    public AdvertisingInfo(final String id, final boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }
}
