// Part of the Adjust stand-in (see Adjust): what a tracking callback would carry.
package com.adjust.sdk;

public class AdjustSessionSuccess {
    /**
     * Adjust's class also carries adid, timestamp and the JSON response.
     */
    public String message;
}
