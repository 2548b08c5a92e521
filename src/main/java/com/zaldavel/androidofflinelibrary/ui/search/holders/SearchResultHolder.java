/*
 * Keeps search events in one lazily created shared instance: a current event, plus a map that
 * putEvent limits to one key by clearing and replacing it on every call. Clearing empties each
 * held result list and drops the references so the lists can be collected.
 */
package com.zaldavel.androidofflinelibrary.ui.search.holders;

import java.util.HashMap;

public class SearchResultHolder {

    private static SearchResultHolder instance;
    private HashMap<String, SearchEventHolder> eventMap;
    private SearchEventHolder currentEvent;

    /**
     * Nothing is reset when the current event's results are already null; the event reference then
     * stays set.
     */
    private void clearCurrentEvent() {
        if (currentEvent != null && currentEvent.getResults() != null) {
            currentEvent.getResults().clear();
            currentEvent.setResults(null);
            currentEvent = null;
        }
    }

    private void clearEventMap() {
        if (eventMap != null && eventMap.keySet().toArray()[0] != null) {
            String keyString = (String) eventMap.keySet().toArray()[0];
            if (eventMap.get(keyString).getResults() != null)
                eventMap.get(keyString).getResults().clear();
            eventMap.get(keyString).setResults(null);
            eventMap = null;
        }
    }

    public static SearchResultHolder getInstance() {
        if (instance == null) {
            instance = new SearchResultHolder();
        }
        return instance;
    }

    public void clearAll() {
        clearCurrentEvent();
        clearEventMap();
    }

    public SearchEventHolder getCurrentEvent() {
        if (currentEvent == null) {
            return null;
        }
        return currentEvent;
    }

    public SearchEventHolder getEvent(String key) {
        if (eventMap == null) {
            return null;
        }
        return eventMap.get(key);
    }

    public void setCurrentEvent(SearchEventHolder currentEvent) {
        this.currentEvent = currentEvent;
    }

    /**
     * A second put discards the earlier key's results, so getEvent only finds the most recent key.
     */
    public void putEvent(String key, SearchEventHolder searchEventHolder) {
        if (eventMap != null) {
            clearEventMap();
        }
        eventMap = new HashMap<>(1);
        eventMap.put(key, searchEventHolder);
    }

}
