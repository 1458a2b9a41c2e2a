/*
 * Checks that clicking a Drive image casts only after a purchase, and that the cast screen then
 * sends the image's large thumbnail to the TV. setUp serves two PNGs from a temporary folder
 * through DriveServer. It saves an account so the browser lists at once without sign-in, and it
 * discovers and connects a TV through FakeTvSetup. tearDown stops the server and resets the TV
 * setup, the purchase store and the premium flag, so each test starts unpaid.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.driver;

import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.TestStore;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.account.store.AccountStore;
import app.ads.purchase.AppSettings;
import app.file.server.MediaFixtures;
import app.state.AppState;
import faketv.CapabilityTv;
import faketv.FakeTvSetup;
import faketv.FakeTvs;
import fakedrive.DriveServer;

/** Casting a Drive image: premium only; then its large thumbnail goes to the TV, and swipes cast the next. */
@RunWith(RobolectricTestRunner.class)
public class DriveCastTest {
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        // Both singletons are cleared so neither an account nor a media state from an earlier test
        // is reused.
        AccountStore.instance = null;
        AppState.instance = null;
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", disk.newFile("a.png"));
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", disk.newFile("b.png"));
        server = new DriveServer(disk.getRoot());
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app-content", Context.MODE_PRIVATE).edit()
                .putString("drive_root_url", server.rootUrl()).commit();
        AccountStore.getInstance(app).saveAccount(new Account("ana@example.com", "com.google"));
        FakeTvSetup.discover("Test TV,webOS,127.0.0.1");
        FakeTvSetup.connect("Test TV");
    }

    @After
    public void tearDown() {
        server.stop();
        FakeTvSetup.reset();
        TestStore.reset();
        AppSettings.getInstance().setPremium(false);
    }

    @Test
    public void anImageIsCastOnlyAfterAPurchase() throws Exception {
        // Its received list records what reached the TV and is what the waits below read.
        CapabilityTv tv = FakeTvs.capabilityTv("127.0.0.1", 0);
        DriverFileScreenITGActivity activity = Robolectric.buildActivity(DriverFileScreenITGActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 2);
        GoogleDriveItem second = activity.adapter.items.get(1);

        activity.fileList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Before any purchase, the click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestStore.completePurchase("android.test.purchased");
        // Idling lets the purchase result reach the app before the row is clicked again.
        shadowOf(Looper.getMainLooper()).idle();
        activity.fileList.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastMediaScreenITGActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("IMAGE_DRIVER", AppState.getInstance().mediaType);
        assertEquals(1, AppState.getInstance().pageIndex);
        // The large thumbnail is the listed thumbnail link with "=s220" changed to "=s800", and
        // AppState.lastQuery must hold exactly that link.
        String large = second.getThumbnailLink().replace("=s220", "=s800");
        assertEquals(large, AppState.getInstance().lastQuery);
        // The expected byte count comes from downloading the same URL, so the check matches
        // whatever the server returns.
        String fetched = "fetch " + large + " -> " + jpegSize(large) + " bytes image/jpeg";

        CastMediaScreenITGActivity player = Robolectric.buildActivity(CastMediaScreenITGActivity.class, cast).setup().get();
        waitFor(() -> tv.received.contains(fetched));

        // Moving the pager to page 0 must make the TV fetch the first item's large thumbnail.
        player.viewPager.setCurrentItem(0);
        String first = activity.adapter.items.get(0).getThumbnailLink().replace("=s220", "=s800");
        waitFor(() -> MediaFixtures.log(tv).contains("fetch " + first + " -> "));
    }

    /**
     * Downloads the URL in full and returns its length in bytes.
     */
    private static int jpegSize(String url) throws Exception {
        return new java.net.URL(url).openStream().readAllBytes().length;
    }
}
