/*
 * Lets a user sign in with a Google account, browse Google Drive read-only in a grid, and send
 * Drive images to a connected TV. A stored account from AccountStore, or a fresh sign-in result,
 * leads to initDriveService, which builds the Drive client and starts the root listing on the
 * DriveTaskRunner executor. The results come back through listener classes that are handed this
 * activity. Tapping a folder pushes a DriveFileFragment onto the back stack and lists its
 * children, while tapping an image fills the shared AppState and opens the cast screen. Back stack
 * entry names are folder names, and they also serve as the title for each level.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.driver;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.gson.Gson;
import com.jm.tools.smarttvcast.R;

import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;
import app.ui.dialog.DisconnectDialog;
import app.drive.adapter.DriveFetchByIdCallable;
import app.drive.adapter.DriveFetchCallable;
import app.drive.adapter.DriveFileFragment;
import app.drive.adapter.DriveItemAdapter;
import app.drive.adapter.DriveTaskRunner;
import app.drive.adapter.FileReadSuccessListener;
import app.drive.adapter.ItemsLoadedListener;
import app.drive.adapter.ListFailureLogger;
import app.drive.adapter.QueryFailureListener;
import app.drive.adapter.QueryResultListener;
import app.drive.adapter.ReadFailureLogger;
import app.drive.adapter.ReadFileCallable;
import app.drive.adapter.SignInFailureLogger;
import app.drive.adapter.SignInSuccessListener;
import com.castapp.tv.screen.cast.util.FileServerHelper;
import app.account.store.AccountStore;
import app.state.AppState;
import app.state.TvConnectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements View.OnClickListener so castPremiumIcon can use this activity as its click handler,
 * but the onClick body at the end is empty, so those clicks do nothing.
 */
public class DriverFileScreenITGActivity extends BaseAdActivity implements View.OnClickListener{
    public static int INITIAL_STATE = 0;
    public FrameLayout contentFrame;
    public RecyclerView fileList;
    public DriveItemAdapter adapter;
    public TextView titleText;
    public ImageView backButton, castPremiumIcon, castConnectIcon;
    public LinearLayout loginLayout;
    public ImageView logoutButton;
    public Button loginButton;
    public LottieAnimationView giftAnimation;
    public ProgressBar detailProgressBar, loadingProgress;

    /**
     * Null until initDriveService runs; the Drive-dependent paths in onActivityResult and openItem
     * check for null and skip their fetch.
     */
    public DriveTaskRunner driveHelper;
    /**
     * Replaced with a new empty list each time initDriveService starts a root fetch.
     */
    public List<GoogleDriveItem> rootItems;
    /**
     * The images of the list the last tapped image came from, rebuilt on each image tap and copied
     * into AppState.driveItems.
     */
    public List<GoogleDriveItem> imageItems = new ArrayList<>();
    /**
     * The folder fragment pushed by the most recent folder tap.
     */
    public DriveFileFragment fragment;
    /**
     * Reset to an empty list before each root or folder fetch.
     */
    public List<GoogleDriveItem> currentItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_driver_file;
    }

    @Override
    public void initView() {

    }

    /**
     * Binds the views and click handlers, then chooses between the login panel and the file grid
     * depending on whether AccountStore already holds an account.
     */
    @Override
    public void initData() {
        castConnectIcon = findViewById(R.id.cast_connect);
        contentFrame = findViewById(R.id.frame_content);
        castPremiumIcon = findViewById(R.id.cast_premium);
        giftAnimation = findViewById(R.id.lav_gift_ads);
        backButton = findViewById(R.id.imv_back);
        titleText = findViewById(R.id.tv_title);
        loginLayout = findViewById(R.id.llLogin);
        logoutButton = findViewById(R.id.imv_logout);
        loginButton = findViewById(R.id.btn_login);
        loadingProgress = findViewById(R.id.progress);
        detailProgressBar = findViewById(R.id.progressDetail);
        fileList = findViewById(R.id.rcvList);
        titleText.setText(getText(R.string.menu_google_drive));
        giftAnimation.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        castPremiumIcon.setOnClickListener(this);

        if(castConnectIcon != null){
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_white_no_connect);
        }
        // castPremiumIcon is set GONE here and again in onResume, so it stays hidden on this
        // screen.
        if(castPremiumIcon != null){
            castPremiumIcon.setVisibility(View.GONE);
        }


        // The file grid has three columns per row, and the adapter starts with an empty list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        fileList.setLayoutManager(layoutManager);
        adapter = new DriveItemAdapter(new ArrayList());
        // Each tap on a grid item passes the item along with the list it came from, because
        // openItem needs that list to find the tapped image's position.
        adapter.listener = new DriveItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GoogleDriveItem item, List<GoogleDriveItem> items) {
                openItem(item, items);
            }
        };
        fileList.setAdapter(adapter);

        // When a TV is connected, a dialog offers to disconnect. When none is connected, the
        // device search screen opens so one can be picked.
        castConnectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    // The dialog shows the current connection status. Cancel only dismisses it,
                    // while disconnect also ends the TV connection and redraws the icon from the
                    // new state.
                    DisconnectDialog dialog = new DisconnectDialog(DriverFileScreenITGActivity.this, TvConnectionManager.getInstance().getStatus());
                    dialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void cancel() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void disconnect() {
                            TvConnectionManager.getInstance().disconnect();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (castConnectIcon != null) {
                                castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                            }
                        }
                    };
                    dialog.show();
                } else {
                    SearchTiViScreenITGActivity.launch(DriverFileScreenITGActivity.this);
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgress.setVisibility(View.VISIBLE);
                // The sign-in requests the Drive read-only scope, the same scope initDriveService
                // uses for its credential, so the chosen account is allowed to list files.
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestId()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.readonly"))
                        .build();

                GoogleSignInClient client = GoogleSignIn.getClient(DriverFileScreenITGActivity.this, signInOptions);
                // Request code 1111 routes the result to the matching branch of onActivityResult,
                // which hands the signed-in account to SignInSuccessListener.
                startActivityForResult(client.getSignInIntent(), 1111);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored account means the next start of this screen shows the login
                // panel instead of loading Drive.
                AccountStore.getInstance(DriverFileScreenITGActivity.this).saveAccount(null);
                loginLayout.setVisibility(View.VISIBLE);
                fileList.setVisibility(View.GONE);
                contentFrame.setVisibility(View.GONE);
                FragmentManager fm = getSupportFragmentManager();
                // popBackStack only queues a pop, so the count read in the loop condition stays
                // the same, and one pop is queued for each existing entry. With three folders
                // open, for example, three pops are queued and the folder stack empties.
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();
                }
                // The sign-out client is built with the same options as the login button, so the
                // Google sign-in session ends along with the stored account.
                GoogleSignInClient client = GoogleSignIn.getClient(DriverFileScreenITGActivity.this,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .requestProfile()
                                .requestId()
                                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.readonly"))
                                .build());
                client.signOut();

                titleText.setText(getString(R.string.menu_google_drive));
            }
        });

        // A stored account skips the login panel: its name becomes the title, and the Drive
        // listing starts at once.
        Account account = AccountStore.getInstance(this).getAccount();
        if (account != null) {
            titleText.setText(account.name);
            detailProgressBar.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
            initDriveService(account);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an authorized Drive client for the given account and starts the root listing off the
     * main thread. The credential's scope matches the one requested at sign-in, and the root URL
     * comes from AccountStore. The fetch runs on DriveTaskRunner's executor, and the outcome goes
     * to QueryResultListener or QueryFailureListener, both given this activity. It must run after
     * initData, because it uses logoutButton.
     */
    public final void initDriveService(Account account) {
        logoutButton.setVisibility(View.VISIBLE);
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.readonly"));
        credential.setSelectedAccount(account);
        Drive googleDriveService = new Drive.Builder(
                new NetHttpTransport(),
                new GsonFactory(),
                credential)
                .setRootUrl(AccountStore.getInstance(this).getDriveRootUrl())
                .build();
        // Replacing driveHelper also replaces the executor that later folder listings and file
        // reads run on, since those calls take helper.executor.
        driveHelper = new DriveTaskRunner(googleDriveService);
        currentItems = new ArrayList<>();
        if (driveHelper != null) {
            rootItems = new ArrayList<>();
            DriveTaskRunner helper = driveHelper;
            Tasks.call(helper.executor, new DriveFetchCallable(helper))
                    .addOnSuccessListener(new QueryResultListener(this))
                    .addOnFailureListener(new QueryFailureListener(this));
        }
    }

    /**
     * Handles three request codes. Code 2 reads the file at the returned URI, 1111 completes the
     * login button's sign-in, and -1 stores a cloud account record before completing sign-in the
     * same way. Every code, handled or not, is still passed to the superclass at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The returned URI is read on the Drive executor through ReadFileCallable, and
                // FileReadSuccessListener or ReadFailureLogger receives the outcome. Nothing is
                // read if Drive was never initialized.
                Uri uri = data.getData();
                if (uri != null) {
                    DriveTaskRunner helper = driveHelper;
                    if (helper != null) {
                        ContentResolver resolver = getContentResolver();
                        Tasks.call(helper.executor, new ReadFileCallable(helper, resolver, uri))
                                .addOnSuccessListener(new FileReadSuccessListener(this))
                                .addOnFailureListener(new ReadFailureLogger(this));
                    }
                }
            }
        } else if (requestCode == 1111) {
            // Only a RESULT_OK result with intent data is processed; SignInSuccessListener then
            // receives the account taken from the intent.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    GoogleSignIn.getSignedInAccountFromIntent(data)
                            .addOnSuccessListener(new SignInSuccessListener(this))
                            .addOnFailureListener(new SignInFailureLogger(this));
                }
            }
        } else if (requestCode == -1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in failed. The catch only logs it, and the
                // listeners below still run and report the failure through SignInFailureLogger.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();
                // The stored record is built from the last signed-in account rather than from the
                // task result, and the photo URL is kept as text when the account has one.
                GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(DriverFileScreenITGActivity.this);
                if (signInAccount != null) {
                    String personPhotoUrl = "";
                    if(signInAccount.getPhotoUrl() != null){
                        personPhotoUrl = signInAccount.getPhotoUrl().toString();
                    }
                    CloudAccountDto accountDto = new CloudAccountDto(
                            signInAccount.getEmail(),
                            signInAccount.getId(),
                            signInAccount.getGivenName(),
                            signInAccount.getFamilyName(),
                            signInAccount.getDisplayName(),
                            signInAccount.getServerAuthCode(),
                            signInAccount.getIdToken(),
                            personPhotoUrl);
                    // The JSON goes straight into the "app-content" preferences under the key
                    // USER_CLOUD through the AccountStore's context, and apply() writes it in the
                    // background.
                    AccountStore accountStore = AccountStore.getInstance(DriverFileScreenITGActivity.this);
                    String accountJson = new Gson().toJson(accountDto);
                    SharedPreferences.Editor editor = accountStore.context.getSharedPreferences("app-content", Context.MODE_PRIVATE).edit();
                    editor.putString("USER_CLOUD", accountJson);
                    editor.apply();
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(new SignInSuccessListener(this))
                    .addOnFailureListener(new SignInFailureLogger(this));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes a tap. Images go to the cast flow when a TV is connected, or to the device search
     * screen when none is. Any other item is treated as a folder and opened. driveItems is the
     * list the tapped item was shown in.
     */
    public void openItem(GoogleDriveItem item, List<GoogleDriveItem> driveItems)
    {
        if (item.isImage()) {
            try {
                if(TvConnectionManager.getInstance().isConnected()){
                    Intent castScreen = new Intent(DriverFileScreenITGActivity.this, CastMediaScreenITGActivity.class);
                    // Only premium users continue to the cast screen; for anyone else, tapping an
                    // image has no effect.
                    if (AppSettings.getInstance().premium) {
                        if (item.getName().contains("mp4")){
                            AppState.getInstance().mediaType = "YOUTUBE_ONLINE";
                        }else {
                            AppState.getInstance().mediaType = "PHOTO_ONLINE";
                            AppState appState = AppState.getInstance();
                            ArrayList channelList = new ArrayList<>();
                            appState.channels = new ArrayList<>();
                            if (channelList.size() > 0) {
                                appState.channels.addAll(channelList);
                            }
                        }
                        // The tapped image's thumbnail link is used twice: to find its position,
                        // and after the substring swap below, as the link left for the cast
                        // screen.
                        String imageUrl = item.getThumbnailLink();
                        // The list is filtered down to images, so the index found next counts
                        // images only. For example, [folder, img1, img2] with img2 tapped gives
                        // imageItems [img1, img2] and an index of 1.
                        imageItems = new ArrayList<>();
                        for(int i = 0; i < driveItems.size(); i++){
                            if (driveItems.get(i).isImage()) {
                                imageItems.add(driveItems.get(i));
                            }
                        }
                        // The index stays 0 when no image in the list matches the tapped link.
                        int index = 0;
                        for(int i = 0; i < imageItems.size(); i++){
                            // Another image's link may be null, as a new upload's is. A null
                            // link on the tapped image still ends in the catch below.
                            if(imageUrl.equals(imageItems.get(i).getThumbnailLink())){
                                index = i;
                                break;
                            }
                        }
                        // Every occurrence of s220 in the link becomes s800, and links without it
                        // are used unchanged. The match above has already used the unswapped link.
                        if (imageUrl.contains("s220")){
                            imageUrl = imageUrl.replace("s220", "s800");
                        }

                        // When the file server for the current TV connection is already running,
                        // the tap stops here and nothing is launched.
                        if (FileServerHelper.isServerRunning(TvConnectionManager.getInstance().tvConnection)) {

                            return;
                        } else {
                            // The cast screen's inputs are left in the AppState singleton.
                            // lastQuery and deviceName both get the swapped link, deviceId gets
                            // the file name, pageIndex gets the image position, and driveItems
                            // gets a new list holding imageItems.
                            AppState.getInstance().lastQuery = imageUrl;
                            AppState.getInstance().deviceId = item.getName();
                            AppState.getInstance().deviceName = imageUrl;
                            AppState.getInstance().pageIndex = index;
                            AppState.getInstance().mediaType = "IMAGE_DRIVER";
                            AppState appState = AppState.getInstance();
                            appState.driveItems = new ArrayList<>();
                            if (imageItems != null && imageItems.size() > 0) {
                                appState.driveItems.addAll(imageItems);
                            }
                            startActivity(castScreen);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                } else {
                    SearchTiViScreenITGActivity.launch(DriverFileScreenITGActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Folder path: show the progress bar and the content frame, then stack a new fragment
            // for this folder over the grid.
            detailProgressBar.setVisibility(View.VISIBLE);
            if (contentFrame != null) {
                if (contentFrame.getVisibility() == View.GONE) {
                    contentFrame.setVisibility(View.VISIBLE);
                }
            }
            titleText.setText(item.getName());
            fragment = new DriveFileFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The back stack entry is named after the folder, and onBackPressed reads that name to
            // restore the title when going back.
            transaction.add(R.id.frame_content, fragment).addToBackStack(item.getName()).commit();
            String parentId = item.getId();
            // The local copy pins the fragment created for this tap, so ItemsLoadedListener is
            // handed this fragment even if a later tap replaces the field.
            DriveFileFragment fragment = this.fragment;
            currentItems = new ArrayList<>();
            DriveTaskRunner helper = driveHelper;
            if (helper != null) {
                // This Drive query lists the folder's direct children that are not in the trash.
                // For an id abc it reads ('abc' in parents and trashed = false).
                String query = "('" + parentId + "' in parents and trashed = false)";
                Tasks.call(helper.executor, new DriveFetchByIdCallable(helper, query))
                        .addOnSuccessListener(new ItemsLoadedListener(this, fragment))
                        .addOnFailureListener(new ListFailureLogger(this));
            }
        }
    }

    /**
     * Sets the title for the level being returned to, then pops. With entries [A, B, C] (count 3),
     * the title becomes B, the entry at count - 2. With one entry, going back reaches the root
     * grid, which is titled with the account name, or with the default Drive label when no account
     * is stored. With no entries, the activity closes through finishWithAnimation.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            if (count > 1) {
                titleText.setText(fm.getBackStackEntryAt(count - 2).getName());
            } else {
                Account googleAccount = AccountStore.getInstance(this).getAccount();
                if (googleAccount == null) {
                    titleText.setText(getString(R.string.menu_google_drive));
                } else {
                    titleText.setText(googleAccount.name);
                }
            }
            super.onBackPressed();
        } else {
            finishWithAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection icon is refreshed each time the screen returns, because the TV may have
        // been connected or disconnected on another screen such as device search.
        if(castConnectIcon != null){
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_white_no_connect);
        }
        if(castPremiumIcon != null){
            boolean premium = AppSettings.getInstance().premium;
            castPremiumIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
