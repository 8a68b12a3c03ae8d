/*
 * Decides which ad provider loads next and which one shows, under per-day quotas. configure stores
 * an AdConfig, restores today's play counts from SharedPreferences and calls processQueue, which
 * builds a queue of types (those with quota left by priority, then the rest by fewest ordinary
 * plays) and loads its head; the provider callbacks onAdReady, onAdFailed and onAdFinished then
 * clear, shrink or advance that queue. showBestAd plays the highest-priority ready type that still
 * has quota, else the least-played ready type, and counts the play in one of two maps. Counts are
 * written only when persistState is called and are dropped once the stored date is not today. LOCK
 * guards only the queue.
 */
package com.belvirex.cakelegend.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoAdScheduler {

    /**
     * Type codes; each also suffixes the stored count keys, such as LDNormalPlayTimes7 for
     * TYPE_UNITY.
     */
    public static int TYPE_NONE = 0;

    public static int TYPE_VIDEO = 1;

    public static int TYPE_RESERVED = 2;

    public static int TYPE_BANNER = 3;

    public static int TYPE_INTERSTITIAL = 4;

    public static int TYPE_PLAYABLE = 6;

    public static int TYPE_UNITY = 7;

    static VideoAdScheduler instance = null;

    /**
     * Guards pendingQueue only; counts, config, dirty and lastPlayTime are read and written
     * without it.
     */
    private static final Object LOCK = new Object();

    /**
     * Types in load order; the head is the type whose load is in progress and stays there until
     * processQueue sees it finish or time out. Null until first built.
     */
    private ArrayList<Integer> pendingQueue = null;

    private AdConfig config = null;

    /**
     * Plays that used up daily quota, per type; getRemainingQuota subtracts these from the limit.
     */
    private Map<Integer, Integer> priorityPlayCounts = null;

    /**
     * Plays made outside the quota; the type with the fewest is tried first in playNormalAd and
     * buildQueue.
     */
    private Map<Integer, Integer> normalPlayCounts = null;

    /**
     * Set by recordPriorityPlay, recordNormalPlay and a successful showBestAd; saveState writes
     * only while it is true.
     */
    private boolean dirty = false;

    /**
     * Time in epoch ms of the last shown ad or of the restored stored date; 0 means none, and then
     * neither the day check in showBestAd nor saveState acts.
     */
    private long lastPlayTime = 0L;

    /**
     * Created on first call without locking; the static callbacks do nothing until it exists.
     */
    public static VideoAdScheduler getInstance() {
        if(instance == null) {
            instance = new VideoAdScheduler();
        }

        return instance;
    }

    /**
     * Called by a provider once an ad is ready: the whole queue is emptied, whatever type is
     * passed, so nothing more is loaded until processQueue next runs.
     */
    public static void onAdReady(int type) {
        if(instance != null) {
            instance.clearQueue(type);
        }
    }

    /**
     * A failed load removes that type and starts the next queued one.
     */
    public static void onAdFailed(int type) {
        if(instance != null) {
            instance.removeAndAdvance(type);
        }
    }

    /**
     * Called when a shown ad closes.
     */
    public static void onAdFinished(int type) {
        if(instance != null) {
            instance.onQueueAdvance(type);
        }
    }

    /**
     * The only path to saveState; play counts reach storage only when this is called.
     */
    public static void persistState() {
        if(instance != null) {
            instance.saveState();
        }
    }

    /**
     * loadState runs before processQueue because buildQueue orders types by the restored counts
     * and quotas. Calling it again replaces the config and writes stored counts over the maps, but
     * a non-empty queue is not rebuilt.
     */
    public void configure(int videoPriority, int videoCapped, boolean videoEnabled,
                          int interstitialPriority, int interstitialCapped, boolean interstitialEnabled,
                          int playablePriority, int playableCapped, boolean playableEnabled,
                          int bannerPriority, int bannerCapped, boolean bannerEnabled,
                          int unityPriority, int unityCapped, boolean unityEnabled) {
        // Store config
        config = new AdConfig();
        // The interstitial and banner flags ignore their arguments and stay false.
        config.videoPriority = videoPriority;
        config.videoDailyLimit = videoCapped;
        config.videoEnabled = videoEnabled;
        config.interstitialPriority = interstitialPriority;
        config.interstitialDailyLimit = interstitialCapped;
        config.interstitialEnabled = false; // interstitial disabled
        config.playablePriority = playablePriority;
        config.playableDailyLimit = playableCapped;
        config.playableEnabled = playableEnabled;
        config.bannerPriority = bannerPriority;
        config.bannerDailyLimit = bannerCapped;
        config.bannerEnabled = false; // banner disabled
        config.unityPriority = unityPriority;
        config.unityDailyLimit = unityCapped;
        config.unityEnabled = unityEnabled;

        // Load persisted play counts for today
        loadState();

        // Build initial queue and load its first ad
        processQueue();
    }

    private void loadState() {
        try {
            // Keys live in the private preferences file LDVideoAdsPlayTimes.xml: the last play
            // date plus one priority and one normal count per type code.
            SharedPreferences prefs = CakeLegend.getInstance().getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
            if(prefs == null) {
                return;
            }

            long lastDate = prefs.getLong("LDVideoLastPlayVideoDate", 0L);

            // No stored date means nothing was saved since the last clear; the maps are left as
            // they are.
            if(lastDate <= 0L) {
                return;
            }

            // Compares calendar dates in the device's default time zone, so a play at 23:59 and a
            // check at 00:01 count as different days.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastDate);
            int lastYear = cal.get(Calendar.YEAR);
            int lastMonth = cal.get(Calendar.MONTH);
            int lastDay = cal.get(Calendar.DAY_OF_MONTH);

            cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH);
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);

            // A stored date from any other day clears the whole file, so counts start from zero;
            // lastPlayTime is left unchanged here.
            if(lastYear != currentYear || lastMonth != currentMonth || lastDay != currentDay) {
                SharedPreferences.Editor editor = prefs.edit();
                if(editor != null) {
                    editor.clear();
                    editor.apply();
                }
                return;
            }

            lastPlayTime = lastDate;

            // Reads codes 1 through 7 by range, so codes without a type, such as 5, are read too;
            // stored zeros leave no map entry.
            for(int i = VideoAdScheduler.TYPE_VIDEO; i <= VideoAdScheduler.TYPE_UNITY; i++){
                int count = prefs.getInt("LDPriorityPlayTimes" + i, 0);
                if(count > 0) {
                    setPriorityPlayCount(i, count);
                }

                count = prefs.getInt("LDNormalPlayTimes" + i, 0);
                if(count > 0) {
                    setNormalPlayCount(i, count);
                }
            }
        }catch(Exception e) {
            // Any failure stops the restore, keeping whatever counts were set before it.
            return;
        }
    }

    private void saveState(){
        try{
            // Writes only after a change and once a play time is known, since loadState ignores
            // counts stored without a date.
            if(!dirty || lastPlayTime <= 0L) {
                return;
            }

            SharedPreferences prefs = CakeLegend.getInstance().getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
            if(prefs == null) {
                // Without preferences the changes are given up rather than retried.
                dirty = false;
                return ;
            }

            SharedPreferences.Editor editor = prefs.edit();
            if(editor == null) {
                return;
            }

            // The date is what loadState checks against today before reading the counts below.
            editor.putLong("LDVideoLastPlayVideoDate", lastPlayTime);

            Iterator<Map.Entry<Integer, Integer>> iterator;
            Map.Entry<Integer, Integer> entry;
            int key;
            int value;
            if(priorityPlayCounts != null && !priorityPlayCounts.isEmpty()) {
                iterator = priorityPlayCounts.entrySet().iterator();

                while(iterator.hasNext()) {
                    entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    // Only positive counts are written; keys not written keep their stored value.
                    if(value > 0) {
                        editor.putInt("LDPriorityPlayTimes" + key, value);
                    }
                }
            }

            if(normalPlayCounts != null && !normalPlayCounts.isEmpty()) {
                iterator = normalPlayCounts.entrySet().iterator();

                while (iterator.hasNext()){
                    entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    if(value > 0) {
                        editor.putInt("LDNormalPlayTimes" + key, value);
                    }
                }
            }
            // apply writes in the background; dirty is cleared only after it, so an exception
            // thrown earlier leaves the changes pending for the next call.
            editor.apply();
            dirty = false;
        }catch(Exception e) {
        }
    }

    /**
     * With a queue, the head is treated as in flight: once its provider stops loading or times out
     * it is dropped and the new head loaded, so [7, 1] with Unity idle becomes [1] and type 1
     * loads. Dropping the last entry loads nothing; only the next call, finding the queue empty,
     * rebuilds it.
     */
    public void processQueue(){
        int typeToLoad = TYPE_NONE;
        synchronized(LOCK) {
            if(pendingQueue != null && pendingQueue.size() > 0) {
                try {
                    int firstType = pendingQueue.get(0);
                    if(!isLoading(firstType) || isTimedOut(firstType)) {
                        pendingQueue.remove(0);
                        if(!pendingQueue.isEmpty()) {
                            typeToLoad = pendingQueue.get(0);
                        }
                    }
                }catch(Exception e) {
                    return;
                }
            } else {
                buildQueue();
                if(pendingQueue.size() > 0) {
                    typeToLoad = pendingQueue.get(0);
                }
            }
        }

        // The load is started after the lock is released; loadAdOfType may remove entries and load
        // further ones.
        if(typeToLoad > TYPE_NONE) {
            loadAdOfType(typeToLoad);
        }
    }

    /**
     * Appends two groups: enabled types with quota left, highest priority first, then the other
     * enabled types, fewest normal plays first; TYPE_BANNER is never queued. Example: video with
     * priority 5 and 2 of quota left, playable and Unity without quota, playable with 4 normal
     * plays and Unity with 1, gives [1, 7, 6].
     */
    private void buildQueue(){
        if(pendingQueue == null) {
            pendingQueue = new ArrayList<Integer>();
        }

        ArrayList<Integer> readyPriorityTypes = new ArrayList<Integer>();
        if(isTypeEnabled(TYPE_VIDEO) && getRemainingQuota(TYPE_VIDEO) > 0) {
            readyPriorityTypes.add(Integer.valueOf(TYPE_VIDEO));
        }

        if(isTypeEnabled(TYPE_PLAYABLE) && getRemainingQuota(TYPE_PLAYABLE) > 0) {
            readyPriorityTypes.add(Integer.valueOf(TYPE_PLAYABLE));
        }

        if(isTypeEnabled(TYPE_INTERSTITIAL) && getRemainingQuota(TYPE_INTERSTITIAL) > 0) {
            readyPriorityTypes.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }

        if(isTypeEnabled(TYPE_UNITY) && getRemainingQuota(TYPE_UNITY) > 0) {
            readyPriorityTypes.add(Integer.valueOf(TYPE_UNITY));
        }

        if(!readyPriorityTypes.isEmpty()) {
            // Exchange sort: after pass i, slot i holds the highest priority of what remains; only
            // a strictly higher value swaps.
            for(int i = 0; i < readyPriorityTypes.size(); i++){
                for(int j = i + 1; j < readyPriorityTypes.size(); j++){
                    try{
                        int typeA = readyPriorityTypes.get(i);
                        int typeB = readyPriorityTypes.get(j);
                        int priA = getPriority(typeA);
                        int priB = getPriority(typeB);
                        if(priB > priA) {
                            readyPriorityTypes.set(i, Integer.valueOf(typeB));
                            readyPriorityTypes.set(j, Integer.valueOf(typeA));
                        }
                    }catch(Exception e) {
                    }
                }
            }

            pendingQueue.addAll(readyPriorityTypes);
        }

        ArrayList<Integer> remainingTypes = new ArrayList<Integer>();
        if(isTypeEnabled(TYPE_VIDEO) && !readyPriorityTypes.contains(VideoAdScheduler.TYPE_VIDEO)) {
            remainingTypes.add(Integer.valueOf(TYPE_VIDEO));
        }

        if(isTypeEnabled(TYPE_PLAYABLE) && !readyPriorityTypes.contains(VideoAdScheduler.TYPE_PLAYABLE)){
            remainingTypes.add(Integer.valueOf(TYPE_PLAYABLE));
        }

        if(isTypeEnabled(TYPE_INTERSTITIAL) && !readyPriorityTypes.contains(VideoAdScheduler.TYPE_INTERSTITIAL)){
            remainingTypes.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }

        if(isTypeEnabled(TYPE_UNITY) && !readyPriorityTypes.contains(VideoAdScheduler.TYPE_UNITY)){
            remainingTypes.add(Integer.valueOf(TYPE_UNITY));
        }

        if(!remainingTypes.isEmpty()) {
            // Same exchange sort, ascending by normal play count.
            for(int i = 0; i < remainingTypes.size(); i++){
                for(int j = i + 1; j < remainingTypes.size(); j++){
                    try{
                        int typeA = remainingTypes.get(i);
                        int typeB = remainingTypes.get(j);
                        int countA = getNormalPlayCount(typeA);
                        int countB = getNormalPlayCount(typeB);
                        if(countB < countA){
                            remainingTypes.set(i, Integer.valueOf(typeB));
                            remainingTypes.set(j, Integer.valueOf(typeA));
                        }
                    } catch(Exception e) {
                    }
                }
            }

            this.pendingQueue.addAll(remainingTypes);
        }
    }

    /**
     * With config still null every type counts as enabled; after configure banner is always off,
     * and codes without a branch, such as TYPE_RESERVED, stay enabled.
     */
    private boolean isTypeEnabled(int type) {
        boolean enabled = true;
        if(config != null) {
            if (type == TYPE_VIDEO) {
                enabled = config.videoEnabled;
            } else if (type == TYPE_INTERSTITIAL) {
                enabled = config.interstitialEnabled;
            } else if (type == VideoAdScheduler.TYPE_PLAYABLE) {
                enabled = config.playableEnabled;
            } else if (type == VideoAdScheduler.TYPE_BANNER) {
                enabled = false;
            } else if(type == TYPE_UNITY) {
                enabled = config.unityEnabled;
            }
        }
        return enabled;
    }

    /**
     * Starts a load; when the provider cannot start one, the type is dropped and the next is
     * tried. Each failure removes one entry, so this stops once the queue is empty.
     */
    private void loadAdOfType(int type) {
        boolean started = false;
        // TYPE_VIDEO is loaded through BannerAdManager; banner and reserved codes have no loader,
        // so they count as not started.
        if(type == TYPE_VIDEO) {
            started = BannerAdManager.getInstance().loadAd();
        } else if(type == TYPE_INTERSTITIAL) {
            started = InterstitialAds.getInstance().loadAd();
        } else if(type == TYPE_PLAYABLE) {
            started = PlayableAds.getInstance().loadAd();
        } else if(type == TYPE_UNITY) {
            started = UnityAdsManager.getInstance().loadAd();
        }

        // Unity returns false when its ad is already ready, after onAdReady has emptied the queue;
        // the removal then finds nothing and no further load starts.
        if(!started) {
            removeFromQueue(type);
            loadNextInQueue();
        }
    }

    /**
     * Removes only the first entry of that type; a type not queued changes nothing.
     */
    private void removeFromQueue(int type) {
        synchronized (LOCK) {
            try{
                if(pendingQueue == null || pendingQueue.isEmpty()){
                    return;
                }

                for(int i = 0; i < pendingQueue.size(); i++){
                    if(pendingQueue.get(i).intValue() == type){
                        pendingQueue.remove(i);
                        break;
                    }
                }
            }catch(Exception e) {
                return;
            }
        }
    }

    /**
     * Reads the head without removing it, since the head marks the load in flight.
     */
    private void loadNextInQueue() {
        int nextType = TYPE_NONE;
        synchronized (LOCK) {
            if(pendingQueue != null && pendingQueue.size() > 0) {
                nextType = pendingQueue.get(0).intValue();
            }
        }
    
        if(nextType > TYPE_NONE) {
            loadAdOfType(nextType);
        }
    }

    /**
     * True while the provider still has a load in progress.
     */
    private boolean isLoading(int type) {
        // Codes without a provider give false, so processQueue drops such a head at once.
        boolean loading = false;
        if(type != TYPE_NONE) {
            if(type == VideoAdScheduler.TYPE_VIDEO) {
                loading = BannerAdManager.getInstance().isLoading();
            } else if(type == VideoAdScheduler.TYPE_INTERSTITIAL) {
                loading = InterstitialAds.getInstance().isLoading();
            } else if(type == VideoAdScheduler.TYPE_PLAYABLE) {
                loading = PlayableAds.getInstance().isLoading();
            } else if(type == VideoAdScheduler.TYPE_UNITY) {
                // Unity counts as loading while an init request awaits an answer.
                loading = UnityAdsManager.getInstance().isInitRequested();
            }
        }

        return loading;
    }

    /**
     * True once the provider's load request has timed out.
     */
    private boolean isTimedOut(int type) {
        boolean timedOut = false;
        if(type != TYPE_NONE){
            if(type == VideoAdScheduler.TYPE_VIDEO) {
                timedOut = BannerAdManager.getInstance().isTimedOut();
            } else if(type == VideoAdScheduler.TYPE_INTERSTITIAL) {
                timedOut = InterstitialAds.getInstance().isTimedOut();
            } else if(type == VideoAdScheduler.TYPE_PLAYABLE) {
                timedOut = PlayableAds.getInstance().isTimedOut();
            } else if(type == VideoAdScheduler.TYPE_UNITY) {
                // For Unity, five minutes after its init request without an answer.
                timedOut = UnityAdsManager.getInstance().isTimedOut();
            }
        }

        return timedOut;
    }

    /**
     * Ignores quotas and counts: asks providers of enabled types in order video, playable,
     * interstitial, Unity and stops at the first that can show now. The banner step never makes
     * the result true.
     */
    public boolean isAnyAdReady(){
        boolean ready = false;
        
        if(isTypeEnabled(TYPE_VIDEO)) {
            ready = BannerAdManager.getInstance().isReady();
        }
        if(!ready && isTypeEnabled(TYPE_PLAYABLE)) {
            ready = PlayableAds.getInstance().isReady();
        }
        if(!ready && isTypeEnabled(VideoAdScheduler.TYPE_INTERSTITIAL)) {
            ready = InterstitialAds.getInstance().isReady();
        }
        if (!ready && isTypeEnabled(VideoAdScheduler.TYPE_BANNER)) {
            ready = false;
        }
        if (!ready && isTypeEnabled(TYPE_UNITY)) {
            ready = UnityAdsManager.getInstance().isReady();
        }

        return ready;
    }

    /**
     * Tries a quota play first and an ordinary play only if none shows. A failure posts
     * videoAdsDidDismiss with TYPE_NONE on the GL thread; a success stamps lastPlayTime and marks
     * the state dirty, but storage waits for persistState.
     */
    public boolean showBestAd() {
        // Counts belong to the day of the last play; on a later day they start again from what
        // is stored for that day, as configure does.
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastPlayTime);
        Calendar now = Calendar.getInstance();
        // The date comparison is skipped while lastPlayTime is 0. After a rollover clears storage,
        // loadState leaves lastPlayTime on the old day, so the reset repeats on each call until an
        // ad plays.
        if(lastPlayTime > 0L && (last.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR))) {
            priorityPlayCounts = null;
            normalPlayCounts = null;
            loadState();
        }

        boolean success = playPriorityAd();
        if(!success) {
            success = playNormalAd();
        }

        if(!success) {
            CakeLegend.getInstance().runOnGLThread(new Runnable() {
                public void run() {
                    LDJniHelper.videoAdsDidDismiss(TYPE_NONE);
                }
            });
        } else {
            lastPlayTime = System.currentTimeMillis();
            dirty = true;
        }
        return success;
    }

    /**
     * Shows an ad: tries enabled types with quota left, highest priority first, and stops
     * at the first that plays.
     */
    public boolean playPriorityAd(){
        boolean played = false;
        ArrayList<Integer> remaining = new ArrayList<Integer>();

        // TYPE_BANNER is listed, but isTypeEnabled returns false for it once configured and its
        // quota is 0 before that, so it never becomes a candidate.
        if(isTypeEnabled(TYPE_VIDEO) && getRemainingQuota(TYPE_VIDEO) > 0) {
            remaining.add(Integer.valueOf(TYPE_VIDEO));
        }
        if(isTypeEnabled(TYPE_PLAYABLE) && getRemainingQuota(TYPE_PLAYABLE) > 0){
            remaining.add(Integer.valueOf(TYPE_PLAYABLE));
        }
        if(isTypeEnabled(TYPE_BANNER) && getRemainingQuota(TYPE_BANNER) > 0){
            remaining.add(Integer.valueOf(TYPE_BANNER));
        }
        if(isTypeEnabled(TYPE_INTERSTITIAL) && getRemainingQuota(TYPE_INTERSTITIAL) > 0){
            remaining.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }
        if(isTypeEnabled(TYPE_UNITY) && getRemainingQuota(TYPE_UNITY) > 0){
            remaining.add(Integer.valueOf(TYPE_UNITY));
        }

        // Sorted by priority descending as in buildQueue; e.g. video priority 3 and Unity priority
        // 9 gives [7, 1], so Unity is tried first and video only if Unity's show fails.
        if(!remaining.isEmpty()){
            for(int i = 0; i < remaining.size(); i++){
                for(int j = i + 1; j < remaining.size(); j++){
                    try{
                        int typeA = remaining.get(i);
                        int typeB = remaining.get(j);
                        int priA = getPriority(typeA);
                        int priB = getPriority(typeB);
                        if(priB > priA) {
                            remaining.set(i, Integer.valueOf(typeB));
                            remaining.set(j, Integer.valueOf(typeA));
                        }
                    }catch(Exception e) {
                    }
                }
            }

            Iterator<Integer> iterator = remaining.iterator();

            while (iterator.hasNext()) {
                int type = iterator.next();
                if(tryPlayPriority(type)) {
                    played = true;
                    break;
                }
            }

        }

        return played;
    }

    /**
     * Zero when config is null or the limit is 0 or less, so no quota applies; otherwise limit
     * minus priority plays, e.g. limit 3 with 1 play gives 2, and 3 plays give 0.
     */
    public int getRemainingQuota(int type) {
        int remaining = 0;
        if(config != null){
            int limit = 0;
            if(type == TYPE_VIDEO) {
                limit = config.videoDailyLimit;
            } else if(type == TYPE_INTERSTITIAL) {
                limit = config.interstitialDailyLimit;
            } else if(type == TYPE_BANNER) {
                limit = config.bannerDailyLimit;
            } else if(type == TYPE_PLAYABLE) {
                limit = config.playableDailyLimit;
            } else if(type == TYPE_UNITY) {
                limit = config.unityDailyLimit;
            }

            if(limit > 0) {
                remaining = limit - getPriorityPlayCount(type);
            }
        }

        return remaining;
    }

    /**
     * 0 when the map is null or holds no entry for the type.
     */
    public int getPriorityPlayCount(int type){
        return priorityPlayCounts != null && priorityPlayCounts.containsKey(Integer.valueOf(type))?priorityPlayCounts.get(Integer.valueOf(type)):0;
    }

    /**
     * Counts one quota play; within this class only tryPlayPriority calls it, after a successful
     * show.
     */
    public void recordPriorityPlay(int type){
        if(priorityPlayCounts == null) {
            priorityPlayCounts = new HashMap<>();
    	}

        if(priorityPlayCounts.containsKey(type)){
            int current = priorityPlayCounts.get(type);
            priorityPlayCounts.put(type, ++current);
        } else {
            priorityPlayCounts.put(type, 1);
        }
        dirty = true;
    }

    /**
     * Overwrites without marking dirty, because loadState passes values that are already stored.
     */
    public void setPriorityPlayCount(int type, int count){
        if(priorityPlayCounts == null) {
            priorityPlayCounts = new HashMap<>();
        }

        priorityPlayCounts.put(type, count);
    }

    /**
     * 0 when config is null or the type has no priority field; higher values are tried first.
     */
    public int getPriority(int type){
        int priority = 0;
        if(config != null){
            if(type == VideoAdScheduler.TYPE_VIDEO) {
                priority = config.videoPriority;
            } else if(type == VideoAdScheduler.TYPE_BANNER) {
                priority = config.bannerPriority;
            } else if(type == VideoAdScheduler.TYPE_INTERSTITIAL) {
                priority = config.interstitialPriority;
            } else if(type == VideoAdScheduler.TYPE_PLAYABLE) {
                priority = config.playablePriority;
            } else if(type == VideoAdScheduler.TYPE_UNITY) {
                priority = config.unityPriority;
            }
        }

        return priority;
    }

    /**
     * Shows the type's ad and, only if its provider reports it shown, charges one quota play.
     * Banner and reserved codes never show.
     */
    public boolean tryPlayPriority(final int type){
        if(type == VideoAdScheduler.TYPE_VIDEO){
            if(BannerAdManager.getInstance().show()) {
                recordPriorityPlay(type);
                return true;
            }
        } else if(type == VideoAdScheduler.TYPE_RESERVED) {
            // Reserved type has nothing to play
        } else if(type == VideoAdScheduler.TYPE_BANNER) {
            return false;
        } else if(type == VideoAdScheduler.TYPE_INTERSTITIAL) {
            if(InterstitialAds.getInstance().show()){
                recordPriorityPlay(type);
                return true;
            }
        } else if(type == VideoAdScheduler.TYPE_PLAYABLE) {
            if(PlayableAds.getInstance().show()) {
                recordPriorityPlay(type);
                return true;
            }
        } else if(type == VideoAdScheduler.TYPE_UNITY) {
            if(UnityAdsManager.getInstance().show()) {
                recordPriorityPlay(type);
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores quotas: every enabled type is a candidate, tried fewest normal plays first, so plays
     * rotate; e.g. video with 2 plays and Unity with 0 tries Unity first.
     */
    public boolean playNormalAd() {
        boolean played = false;

        ArrayList<Integer> remaining = new ArrayList<Integer>();
        if(isTypeEnabled(TYPE_VIDEO)) {
            remaining.add(Integer.valueOf(TYPE_VIDEO));
        }
        if(isTypeEnabled(TYPE_PLAYABLE)) {
            remaining.add(Integer.valueOf(TYPE_PLAYABLE));
        }
        if(isTypeEnabled(TYPE_BANNER)) {
            remaining.add(Integer.valueOf(TYPE_BANNER));
        }
        if(isTypeEnabled(TYPE_INTERSTITIAL)) {
            remaining.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }
        if(isTypeEnabled(TYPE_UNITY)) {
            remaining.add(Integer.valueOf(TYPE_UNITY));
        }

        if(!remaining.isEmpty()){
            for(int i = 0; i < remaining.size(); i++){
                for(int j = i + 1; j < remaining.size(); j++){
                    try{
                        int typeA = remaining.get(i);
                        int typeB = remaining.get(j);
                        int countA = getNormalPlayCount(typeA);
                        int countB = getNormalPlayCount(typeB);
                        if(countB < countA){
                            remaining.set(i, Integer.valueOf(typeB));
                            remaining.set(j, Integer.valueOf(typeA));
                        }
                    }catch(Exception e){
                    }
                }
            }

            Iterator<Integer> iterator = remaining.iterator();

            while (iterator.hasNext()) {
                int type = iterator.next();
                if(this.tryPlayNormal(type)) {
                    played = true;
                    break;
                }
            }
        }

        return played;
    }

    public int getNormalPlayCount(int type) {
        return normalPlayCounts != null && normalPlayCounts.containsKey(Integer.valueOf(type))?normalPlayCounts.get(Integer.valueOf(type)):0;
    }

    /**
     * Counts one play outside the quota and marks state for saving.
     */
    public void recordNormalPlay(int type) {
        try{
            if(normalPlayCounts == null) {
                normalPlayCounts = new HashMap<>();
            }

            if(normalPlayCounts.containsKey(type)){
                int current = normalPlayCounts.get(type);
                normalPlayCounts.put(type, ++current);
            } else {
                normalPlayCounts.put(type, 1);
            }
            dirty = true;
        }catch(Exception e) {
        }
    }

    /**
     * Overwrites without marking dirty; used by loadState for stored values.
     */
    public void setNormalPlayCount(int type, int count) {
        try{
            if(normalPlayCounts == null) {
                normalPlayCounts = new HashMap<>();
            }

            normalPlayCounts.put(type, count);
        }catch(Exception e) {
        }
    }

    /**
     * Same dispatch as tryPlayPriority, but a shown ad raises the normal count and leaves the
     * quota untouched.
     */
    public boolean tryPlayNormal(final int type) {
        if(type == VideoAdScheduler.TYPE_VIDEO){
            if(BannerAdManager.getInstance().show()) {
                recordNormalPlay(type);
                return true;
            }
        } else if(type == VideoAdScheduler.TYPE_RESERVED) {
            // Reserved type has nothing to play
        } else if(type == VideoAdScheduler.TYPE_BANNER) {
            return false;
        } else if(type == VideoAdScheduler.TYPE_INTERSTITIAL) {
            if(InterstitialAds.getInstance().show()){
                recordNormalPlay(type);
                return true;
            }
        } else if(type == VideoAdScheduler.TYPE_PLAYABLE) {
            if(PlayableAds.getInstance().show()) {
                recordNormalPlay(type);
                return true;
            }
        } else if(type == VideoAdScheduler.TYPE_UNITY) {
            if(UnityAdsManager.getInstance().show()) {
                recordNormalPlay(type);
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the whole queue whatever type is passed; the ready ad then waits to be shown, and
     * the next processQueue rebuilds from scratch.
     */
    private void clearQueue(int type){
        synchronized (LOCK){
            if(pendingQueue != null && !pendingQueue.isEmpty()){
                pendingQueue.clear();
            }
        }
    }

    private void removeAndAdvance(int type) {
        removeFromQueue(type);
        loadNextInQueue();
    }

    /**
     * processQueue either drops a head that has stopped loading or, when the queue is empty,
     * rebuilds it and loads its first type.
     */
    private void onQueueAdvance(int type){
        processQueue();
    }
}
