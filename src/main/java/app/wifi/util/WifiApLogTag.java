package app.wifi.util;

/**
 * Names the hotspot code in logs; the hotspot lookups use its class as their tag.
 */
public class WifiApLogTag {
}
