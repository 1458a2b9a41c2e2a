/*
 * Drives the gift screen through one full cycle on Robolectric's paused main looper. After setup
 * the loading animation shows and the ad area is hidden, and six seconds of looper time swap them.
 * A refresh click brings the animation back for another wait, and the close button finishes the
 * activity.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jm.tools.smarttvcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The gift screen: a loading animation, then the ad area; refresh starts over; close leaves. */
@RunWith(RobolectricTestRunner.class)
public class GiftAdsScreenTest {
    @Test
    public void loadsThenShowsTheAdAreaRefreshRepeatsAndCloseFinishes() {
        GiftAdsScreenITGActivity gift = Robolectric.buildActivity(GiftAdsScreenITGActivity.class).setup().get();
        assertEquals(View.VISIBLE, gift.lavLoadingGift.getVisibility());
        assertEquals(View.GONE, gift.rltAdsControl.getVisibility());
        // idleFor moves the looper's clock forward and runs the delayed tasks that fall due, so
        // the swap must be scheduled within six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, gift.lavLoadingGift.getVisibility());
        assertEquals(View.VISIBLE, gift.rltAdsControl.getVisibility());

        gift.findViewById(R.id.img_refresh).performClick();
        assertEquals(View.VISIBLE, gift.lavLoadingGift.getVisibility());
        assertEquals(View.GONE, gift.rltAdsControl.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, gift.rltAdsControl.getVisibility());

        gift.findViewById(R.id.img_close).performClick();
        assertTrue(gift.isFinishing());
    }
}
