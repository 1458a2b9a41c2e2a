/*
 * Empty class, shown only as TrustAllManager's constructor parameter type.
 */
package app.tv.prefs;

public class TrustConfig {
}
