// Part of the Adjust stand-in (see Adjust). The stand-in never calls it, as it tracks nothing.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
