/*
 * Holds, for each of five ad sources, a priority, a daily play limit and an enabled flag;
 * VideoAdScheduler.configure fills one, and a limit of zero or less gives that source no quota.
 */
package com.belvirex.cakelegend.sdk;

public class AdConfig {

    public int videoPriority = 0;

    public int videoDailyLimit = 0;

    public boolean videoEnabled = true;

    public int bannerPriority = 0;

    public int bannerDailyLimit = 0;

    public boolean bannerEnabled = true;

    public int interstitialPriority = 0;

    public int interstitialDailyLimit = 0;

    public boolean interstitialEnabled = true;

    public int playablePriority = 0;

    public int playableDailyLimit = 0;

    public boolean playableEnabled = true;

    public int unityPriority = 0;

    public int unityDailyLimit = 0;

    public boolean unityEnabled = true;

}
