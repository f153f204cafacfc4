/*
 * Singleton bus that passes ad readiness signals from callers to registered listeners. Listeners
 * sit either one per key in adDataEvents or in groups in adMutilIconEvent, where an outer key maps
 * to several listeners told apart by a second key. notifyChange(int) broadcasts to every
 * single-key listener of type AdReadyEvent. notifyChange(key, path) hands a local icon path to the
 * single-key listener under that key and then to each AdBusEvent in the group under the same key.
 * Listeners stay registered until unRegister or unRegisterMutilIcon removes them.
 */
package com.braterix.adlibrary.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdBus {
    private static final String TAG = "AdBus";

    /**
     * Single-key listeners; register overwrites any listener already stored under the same key.
     */
    private ConcurrentHashMap<String, AdEvent> adDataEvents = new ConcurrentHashMap<>();

    /**
     * The outer key is the one later passed to notifyChange(key, path), and inner keys let several
     * listeners share it; ConcurrentHashMap at both levels lets notification loops run while other
     * threads register or remove entries, without ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, Map<String, AdEvent>> adMutilIconEvent = new ConcurrentHashMap<>();

    /**
     * The holder class builds the instance on first call, and class initialization makes that
     * creation thread-safe.
     */
    public static AdBus getInstance() {
        return SingleHolder.adBus;
    }


    /**
     * Each listener in the group under key receives the same key and path; entries whose type is
     * not AdBusEvent are skipped.
     */
    private void notifyChangeMutilIcon(String key, String adLocalIconPath) {
        if (adMutilIconEvent != null && adMutilIconEvent.containsKey(key)) {
            Map<String, AdEvent> stringAdEventMap = adMutilIconEvent.get(key);
            if (stringAdEventMap != null) {
                Set<Map.Entry<String, AdEvent>> entries = stringAdEventMap.entrySet();
                for (Map.Entry<String, AdEvent> entry : entries) {
                    // The type check is what makes the cast on the next line valid.
                    if (entry != null && AdBusEvent.TYPE.equals(entry.getValue().getType())) {
                        AdBusEvent adBusEvent = (AdBusEvent) entry.getValue();
                        AdLog.log("TopAdAdapter", "remoteUrl: " + key + "      localPath: " + adLocalIconPath);
                        adBusEvent.adAssertReady(key, adLocalIconPath);
                    }
                }
            }

        }
    }

    private void printBus() {
        AdLog.log(TAG, "--------------------");
        for (AdEvent event : adDataEvents.values()) {
            AdLog.log(TAG, event.getClass().getName());
        }

    }

    /**
     * 外部调用进行数据刷新
     */
    public synchronized void notifyChange(int isReady) {
        // Only AdReadyEvent listeners are called; AdBusEvent listeners stored through register are
        // passed over.
        for (AdEvent event : adDataEvents.values()) {
            if (AdReadyEvent.TYPE.equals(event.getType())) {
                ((AdReadyEvent) event).adReady(isReady);
            }
        }
    }

    /**
     * The listener stored under key must be an AdBusEvent, since it is cast without a type check.
     */
    public synchronized void notifyChange(String key, String adLocalIconPath) {
        if (adDataEvents != null && adDataEvents.containsKey(key)) {
            AdEvent event = adDataEvents.get(key);
            ((AdBusEvent) event).adAssertReady(key, adLocalIconPath);
        }
        // The group is notified whether or not a single-key listener exists for key.
        notifyChangeMutilIcon(key, adLocalIconPath);

    }

    public void register(String key, AdEvent adEvent) {
        adDataEvents.put(key, adEvent);
    }

    public void registerMutilIcon(String key, String key1, AdEvent adEvent) {
        if (adMutilIconEvent != null) {
            // Empty or null keys and a null listener are ignored without any error.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key1) && adEvent != null) {
                if (adMutilIconEvent.containsKey(key)) {
                    Map<String, AdEvent> stringAdEventMap = adMutilIconEvent.get(key);
                    // An inner key already present is left alone, so the first listener registered
                    // under it stays, unlike register, which overwrites.
                    if (stringAdEventMap != null && !stringAdEventMap.containsKey(key1)) {
                        stringAdEventMap.put(key1, adEvent);
                    }
                } else {
                    ConcurrentHashMap<String, AdEvent> stringAdEventMap = new ConcurrentHashMap<>();
                    stringAdEventMap.put(key1, adEvent);
                    adMutilIconEvent.put(key, stringAdEventMap);
                }
                AdLog.log("TopAdAdapter", "adMutilIconEvent: " + adMutilIconEvent.toString());
            }
        }

    }

    public void unRegister(String key) {
        if (adDataEvents.containsKey(key)) {
            adDataEvents.remove(key);
        }
    }

    /**
     * Only key2 is removed from the group under key1; the group itself is dropped once it is
     * empty, so other listeners sharing key1 keep receiving notifications.
     */
    public void unRegisterMutilIcon(String key1, String key2) {
        if (adMutilIconEvent != null && adMutilIconEvent.containsKey(key1)) {
            Map<String, AdEvent> stringAdEventMap = adMutilIconEvent.get(key1);
            if (stringAdEventMap != null && stringAdEventMap.containsKey(key2)) {
                stringAdEventMap.remove(key2);
            }
            if (stringAdEventMap == null || stringAdEventMap.isEmpty()) {
                adMutilIconEvent.remove(key1);
            }
        }
    }


    private static class SingleHolder {
        private static final AdBus adBus = new AdBus();
    }

    /**
     * getType tells the notify methods which abstract subtype an event can be cast to.
     */
    interface AdEvent {
        String getType();
    }

    public static abstract class AdBusEvent implements AdEvent {
        public static final String TYPE = "AdBusEvent";

        /**
         * Final, so a subclass cannot report a type string that disagrees with its class and break
         * the casts in the notify methods.
         */
        @Override
        public final String getType() {
            return TYPE;
        }

        /**
         * @param key           广告数据的数据key
         * @param adLocalIconPath 广告数据的图片代码路径
         */
        public abstract void adAssertReady(String key, String adLocalIconPath);
    }

    public static abstract class AdReadyEvent implements AdEvent {
        public static final String TYPE = "AdReadyEvent";

        @Override
        public final String getType() {
            return TYPE;
        }


        public abstract void adReady(int isReady);

    }

    /**
     * Private, so getInstance is the only way to reach the shared bus.
     */
    private AdBus() {
    }

}
