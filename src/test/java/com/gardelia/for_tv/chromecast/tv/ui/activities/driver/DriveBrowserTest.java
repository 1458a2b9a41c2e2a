/*
 * Runs the Drive file browser end to end against a local DriveServer that serves a temporary
 * folder as a Drive tree. setUp builds a small tree and starts the server. It then stores the
 * server's root URL under "drive_root_url" in the "app-content" preferences, and the recorded
 * server queries show the activity listing from it. The signIn helper clicks the login button,
 * answers the sign-in request and waits for the first listing, and most tests start from it. The
 * tests then cover folder navigation and back, sign-out and reopening with a saved account,
 * reading a picked file, and the toast after a failed query.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.driver;

import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import app.account.store.AccountStore;
import app.drive.adapter.DriveFetchCallable;
import app.drive.adapter.ReadFileCallable;
import fakedrive.DriveServer;

/** The Drive browser against the loopback Drive server: sign in, list, open a folder, back, sign out. */
@RunWith(RobolectricTestRunner.class)
public class DriveBrowserTest {
    /**
     * A new folder per test, deleted afterwards, so each server sees only the files this test's
     * setUp wrote.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the shared AccountStore so getInstance builds a new one here rather than
        // returning one left by an earlier test.
        AccountStore.instance = null;
        File holiday = disk.newFolder("Holiday");
        Files.write(new File(holiday, "beach.png").toPath(), new byte[]{1});
        Files.write(new File(holiday, "sea.jpg").toPath(), new byte[]{2});
        // cat.jpg gets two bytes because the listing test reads its size as the second root entry
        // and expects 2.
        Files.write(disk.newFile("cat.jpg").toPath(), new byte[]{3, 4});
        // An empty, non-image file makes the third root entry, so the root lists three items:
        // Holiday, cat.jpg, notes.txt.
        disk.newFile("notes.txt");
        server = new DriveServer(disk.getRoot());
        server.start();
        // Stored before any activity is built in a test, so the URL is in place when the activity
        // starts listing.
        useDriveAt(server.rootUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void useDriveAt(String url) {
        // commit() writes synchronously, so the value is stored before the method returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("app-content", Context.MODE_PRIVATE)
                .edit().putString("drive_root_url", url).commit();
    }

    /**
     * Builds and fully sets up the activity, clicks login and checks that a Google sign-in intent
     * was launched for a result. It then sends back RESULT_OK with an email extra as that result
     * and returns once the adapter holds at least one item, so the root listing has arrived.
     */
    private DriverFileScreenITGActivity signIn() {
        DriverFileScreenITGActivity activity = Robolectric.buildActivity(DriverFileScreenITGActivity.class).setup().get();
        activity.loginButton.performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, DriverFileScreenITGActivity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "ana@example.com"));
        // The listing arrives asynchronously, so tests must not read the adapter until this wait
        // succeeds.
        waitFor(() -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void signInSavesTheAccountAndListsTheRoot() {
        DriverFileScreenITGActivity activity = signIn();

        assertEquals("ana@example.com", activity.titleText.getText().toString());
        assertEquals("ana@example.com", AccountStore.getInstance(activity).getAccount().name);
        // The first query the server saw must be the root query, which shows that sign-in listed
        // the root.
        assertEquals(DriveFetchCallable.ROOT_QUERY, server.queries.get(0));
        // Index 0 is the Holiday folder and index 1 is cat.jpg, an image of 2 bytes; notes.txt is
        // the third entry.
        assertEquals(3, activity.adapter.items.size());
        assertEquals("Holiday", activity.adapter.items.get(0).getName());
        assertTrue(activity.adapter.items.get(1).isImage());
        assertEquals(Long.valueOf(2), activity.adapter.items.get(1).getSize());
        assertEquals(View.GONE, activity.loginLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.fileList.getVisibility());
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
    }

    @Test
    public void aFolderOpensWithItsOwnListingAndBackReturns() {
        DriverFileScreenITGActivity activity = signIn();
        GoogleDriveItem holiday = activity.adapter.items.get(0);

        // Clicking row 0 opens Holiday in a fragment whose own adapter must end up with that
        // folder's two images.
        activity.fileList.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.fragment.adapter != null && activity.fragment.adapter.getItemCount() == 2);

        // The second query names the clicked folder's id as parent and excludes trashed files.
        assertEquals("('" + holiday.getId() + "' in parents and trashed = false)", server.queries.get(1));
        assertEquals("Holiday", activity.titleText.getText().toString());
        assertEquals("beach.png", activity.fragment.adapter.items.get(0).getName());
        assertEquals(View.VISIBLE, activity.contentFrame.getVisibility());

        activity.onBackPressed();
        // Idling the main looper runs the pending back-stack pop before the back stack and the
        // restored title are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("ana@example.com", activity.titleText.getText().toString());
    }

    @Test
    public void signOutClearsAndASavedAccountSkipsSignIn() {
        DriverFileScreenITGActivity activity = signIn();
        activity.logoutButton.performClick();
        assertNull(AccountStore.getInstance(activity).getAccount());
        assertEquals(View.VISIBLE, activity.loginLayout.getVisibility());
        assertEquals(View.GONE, activity.fileList.getVisibility());
        // Signing out clears GoogleSignIn's last account as well as the AccountStore.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));

        // Saving an account directly and building a new activity shows that a stored account hides
        // the login layout and lists the three root items with no sign-in step.
        AccountStore.getInstance(activity).saveAccount(new Account("bo@example.com", "com.google"));
        ActivityController<DriverFileScreenITGActivity> next = Robolectric.buildActivity(DriverFileScreenITGActivity.class).setup();
        DriverFileScreenITGActivity again = next.get();
        assertEquals(View.GONE, again.loginLayout.getVisibility());
        waitFor(() -> again.adapter.getItemCount() == 3);
        assertEquals("bo@example.com", again.titleText.getText().toString());
    }

    @Test
    public void aPickedFileIsReadWithItsLineBreaks() throws Exception {
        Uri uri = Uri.parse("content://picked/notes");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Every column index is 0 and every string is "notes.txt", so whichever column
        // ReadFileCallable looks up, it reads that name; close does nothing.
        shadowOf(resolver).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return "notes.txt";
            }

            @Override
            public void close() {
            }
        });
        shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream("first\nsecond\n".getBytes()));

        // The callable returns the display name as first and the stream's text as second; the
        // trailing newline must survive too.
        Pair<String, String> read = new ReadFileCallable(null, resolver, uri).call();

        assertEquals("notes.txt", read.first);
        assertEquals("first\nsecond\n", read.second);
    }

    @Test
    public void aFailedQueryShowsItsToast() {
        // The server is stopped first, and the saved account makes the new activity query at once,
        // so the query fails and its toast text starts with "query_Exception: ".
        server.stop();
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveAccount(new Account("bo@example.com", "com.google"));
        Robolectric.buildActivity(DriverFileScreenITGActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("query_Exception: "));
    }
}
