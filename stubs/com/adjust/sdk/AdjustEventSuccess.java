// Part of the Adjust stand-in (see Adjust): what a tracking callback would carry.
package com.adjust.sdk;

public class AdjustEventSuccess {
    /**
     * Adjust's class also carries adid, timestamp and the JSON response.
     */
    public String message;
}
