/*
 * Two load states, and every new AdUnit starts at AD_INIT until its load callback changes it.
 */
package app.ads.model;

/**
 * Load state of an AdUnit: created, then loaded once its load callback has filled it.
 */
public enum AdStatus {
    AD_INIT,
    AD_LOADED
}
