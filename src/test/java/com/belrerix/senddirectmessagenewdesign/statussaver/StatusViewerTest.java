/*
 * Drives StatusViewActivity_Saver the way a user reaches it: launcher, status-saver button and a
 * tap on a grid cell, then a wait for the viewer's currentItem. files() seeds three RECENT
 * statuses with fixed times and an empty SAVED folder before each test. open() keeps the saver and
 * the viewer's controller in fields that list() and the lifecycle checks read later. The tests
 * cover which item is current after a settled swipe, image zoom and its reset, video playback
 * across lifecycle events, saving, skipped and failed saves, deletion through a dialog or a system
 * request, and sharing.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrerix.senddirectmessagenewdesign.MainActivity;
import com.ortiz.touchview.TouchImageView;
import com.whatsapp.direct.send.message.without.saving.number.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;

import app.saver.list.StatusListFragment;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerStandard;
import testsupport.AppDriver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen viewer, opened from a cell of the status saver's RECENT (0) or SAVED (1) tab. */
@RunWith(RobolectricTestRunner.class)
public class StatusViewerTest {
    /**
     * Both folders are set in files(); saved is the regular-mode save folder under DCIM.
     */
    File statuses, saved;
    MainActivity_Saver saver;
    /**
     * Kept so tests can pause, stop or destroy the viewer after open().
     */
    ActivityController<StatusViewActivity_Saver> controller;

    @Before
    public void files() throws Exception {
        AppDriver.clearFileProviderCache();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a user who taps
        JZMediaManager.jzMediaManager = null;   // its thread died with an earlier test's loopers
        // DCIM on the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "WhatsApp Status Saver/WhatsApp Status");
        saved.mkdirs();
        write(new File(statuses, "a.jpg"), 3000);   // RECENT: a.jpg, b.mp4, c.png
        write(new File(statuses, "b.mp4"), 2000);
        write(new File(statuses, "c.png"), 1000);
    }

    static File write(File f, long time) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A video gets only four marker bytes, not a playable clip. The playback test takes
            // its clip from ShadowMediaPlayer's MediaInfo instead.
            if (f.getName().endsWith("mp4")) out.write("ftyp".getBytes());
            else Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(f.getName().endsWith("png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Fixed times make the order independent of the order in which the files are written.
        f.setLastModified(time);
        return f;
    }

    /** Launcher, status-saver button, a tap on the tab's grid cell, the first settle. */
    StatusViewActivity_Saver open(int tab, int position) {
        // Granted on the application before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppDriver.launch().get();
        main.findViewById(R.id.imgBtnStatusSaver).performClick();
        saver = AppDriver.follow(main, MainActivity_Saver.class).get();
        StatusListFragment grid = list(tab);
        // A cell's view holder exists only after layout, so the test idles until it does before
        // tapping.
        AppDriver.idleUntil(() -> grid.recyclerView.findViewHolderForAdapterPosition(position) != null);
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        controller = AppDriver.follow(saver, StatusViewActivity_Saver.class);
        StatusViewActivity_Saver viewer = controller.get();
        // currentItem is set once the viewer has settled, and every test starts from there.
        AppDriver.idleUntil(() -> viewer.currentItem != null);
        return viewer;
    }

    StatusListFragment list(int tab) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds a tab's fragment by tag.
        return (StatusListFragment) saver.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagerMain + ":" + tab);
    }

    static void swipeTo(StatusViewActivity_Saver viewer, int position) {
        viewer.recyclerView.smoothScrollToPosition(position);
        // Waits for both the new position and scroll state 0, RecyclerView's idle state, so checks
        // run only after the swipe has settled.
        AppDriver.idleUntil(() -> viewer.position == position && viewer.recyclerView.getScrollState() == 0);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static Intent sent(Activity activity) {
        // The share buttons start a chooser; the intent to check is the one wrapped in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void awaitToast(String text) {
        AppDriver.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static byte[] read(Uri uri) throws Exception {
        // Reads through the content resolver, so FileProvider URIs resolve to the file's bytes.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void opensOnTappedStatusAndASettledSwipeChangesCurrent() throws Exception {
        StatusViewActivity_Saver viewer = open(0, 1);
        // Position 1 of RECENT is b.mp4, with time 2000.
        assertEquals("b.mp4", viewer.currentItem.fileName);

        swipeTo(viewer, 2);
        assertEquals("c.png", viewer.currentItem.fileName);
        tap(viewer, R.id.imgBtnShareDetails);   // the buttons act on it
        assertTrue(sent(viewer).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/c.png"));
    }

    @Test
    public void imageShowsAndZoomsAndASettleResetsZoom() {
        StatusViewActivity_Saver viewer = open(0, 0);
        TouchImageView image = viewer.touchImageView;
        AppDriver.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The area is compared, so the check holds whether the bitmap is 40×30 or turned to 30×40.
        assertEquals(40 * 30, shown.getWidth() * shown.getHeight());

        assertFalse(image.canScrollHorizontally(1));
        // Two moves with the fingers 200 and then 400 pixels apart read as a spread, which zooms
        // in until the image can scroll both ways.
        for (float span : new float[]{200, 400}) image.dispatchTouchEvent(twoFingers(span));
        assertTrue(image.canScrollHorizontally(1) && image.canScrollHorizontally(-1));

        swipeTo(viewer, 1);
        // Settling on another item resets the zoom: no horizontal scroll and FIT_CENTER again.
        assertFalse(image.canScrollHorizontally(1));
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
    }

    static MotionEvent twoFingers(float span) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            // For span 200 the fingers sit at x = 60 and 260; for span 400 they sit at -40 and
            // 360, both at y = 170.
            at[i].x = 160 + (i == 0 ? -span : span) / 2;
            at[i].y = 170;
        }
        // Arguments run downTime, eventTime, action, pointer count, properties, coords, then meta,
        // buttons, x and y precision, device, edge flags, source and flags, giving a bare
        // two-pointer move.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void videoShowsThumbnailPlaysPausesResumesAndIsReleased() {
        // The platform's player renders the clip's first frame.
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(5000, 0);
        clip.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + new File(statuses, "b.mp4")), clip);

        StatusViewActivity_Saver viewer = open(0, 1);
        JZVideoPlayerStandard player = viewer.videoPlayer;
        AppDriver.idleUntil(() -> player.thumbImageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, player.currentState);            // started on the settle: preparing
        // The window hands the player its surface.
        JZMediaManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // Idling 10 ms per check lets playback time pass until the state reaches 3.
        AppDriver.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));   // playback time passes
            return player.currentState == 3;
        });

        // The play/pause area flips the state between 3 and 5.
        tap(viewer, R.id.layoutPlayPauseVideo);
        assertEquals(5, player.currentState);
        tap(viewer, R.id.layoutPlayPauseVideo);
        assertEquals(3, player.currentState);

        // Stopping the activity moves the player to 5, and starting it again returns it to 3.
        // Destroying the activity brings the state to 0.
        controller.pause().stop();
        assertEquals(5, player.currentState);
        controller.start().resume();
        assertEquals(3, player.currentState);
        controller.pause().stop().destroy();
        assertEquals(0, player.currentState);
    }

    @Test
    public void downloadSavesCurrentStatusAndSavedListReloads() throws Exception {
        StatusViewActivity_Saver viewer = open(0, 0);
        ImageView download = viewer.findViewById(R.id.imgBtnDownloadDetails);
        assertEquals(R.drawable.ic_details_download, shadowOf(download.getDrawable()).getCreatedFromResId());
        // A RECENT item shows no delete button.
        assertFalse(viewer.deleteButton.isShown());

        download.performClick();
        // The SAVED fragment reloads after the save, and its only entry is a byte-for-byte copy of
        // a.jpg.
        AppDriver.idleUntil(() -> list(1).statuses.size() == 1);
        assertEquals("a.jpg", list(1).statuses.get(0).fileName);
        assertArrayEquals(bytes(new File(statuses, "a.jpg")), bytes(new File(saved, "a.jpg")));
        assertEquals(R.drawable.ic_details_download_complete, shadowOf(download.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadSkipsSavedStatusAndReportsFailure() throws Exception {
        File old = new File(saved, "a.jpg");
        // A one-byte file already at the save path marks a.jpg as saved before the viewer opens.
        Files.write(old.toPath(), new byte[]{1});
        StatusViewActivity_Saver viewer = open(0, 0);
        ImageView download = viewer.findViewById(R.id.imgBtnDownloadDetails);
        assertEquals(R.drawable.ic_details_download_complete, shadowOf(download.getDrawable()).getCreatedFromResId());
        // This tap must leave the existing copy as it is.
        download.performClick();

        swipeTo(viewer, 2);
        // Removing c.png's source before the tap makes its save fail.
        assertTrue(new File(statuses, "c.png").delete());
        download.performClick();
        awaitToast("Failed to save");   // tasks run in order: a skipped a.jpg would have run first
        // The earlier copy keeps its single byte, and no c.png appears.
        assertArrayEquals(new byte[]{1}, bytes(old));
        assertFalse(new File(saved, "c.png").exists());
    }

    @Test
    public void deleteBelowAndroid11AsksThenDeletesAndLastCloses() throws Exception {
        // x.jpg is newer and opens first; y.png follows.
        File x = write(new File(saved, "x.jpg"), 2000), y = write(new File(saved, "y.png"), 1000);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            StatusViewActivity_Saver viewer = open(1, 0);
            // SAVED items show no download button.
            assertFalse(viewer.downloadButton.isShown());
            tap(viewer, R.id.imgBtnDeleteDetails);
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            // Nothing is deleted until the dialog's positive button is pressed.
            assertTrue(ask.isShowing() && x.exists());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitToast("Status deleted");
            assertFalse(x.exists());
            assertTrue(y.exists());
            // The adapter drops the deleted item at once, and the viewer moves on to y.png while
            // SAVED reloads.
            assertEquals(1, viewer.adapter.getItemCount());
            AppDriver.idleUntil(() -> "y.png".equals(viewer.currentItem.fileName) && list(1).statuses.size() == 1);

            tap(viewer, R.id.imgBtnDeleteDetails);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Deleting the last item closes the viewer.
            AppDriver.idleUntil(viewer::isFinishing);
            assertFalse(y.exists());
        } finally {
            // Set to 35 in finally so that level 29 cannot leak into later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /** The system's media store: finds a file's row, and answers a delete request with its dialog. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * URI from the latest delete request, read by the tests and cleared between requests.
         */
        static Uri requested;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Answers id 7 for any file that exists at the path in args[0], and no row otherwise.
            if (new File(args[0]).exists()) rows.addRow(new Object[]{"7"});
            return rows;
        }
        public Bundle call(String method, String arg, Bundle extras) {
            // Takes the first item of the "clip_data" ClipData and answers under "result" with an
            // immutable PendingIntent whose action is the method name.
            requested = ((ClipData) extras.getParcelable("clip_data")).getItemAt(0).getUri();
            Bundle result = new Bundle();
            result.putParcelable("result",
                    PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String w, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void deleteFromAndroid11GoesThroughSystemRequest() throws Exception {
        // Registers MediaStoreStandIn under MediaStore.AUTHORITY so the viewer's lookup and delete
        // request reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File x = write(new File(saved, "x.jpg"), 2000);
        write(new File(saved, "y.png"), 1000);
        StatusViewActivity_Saver viewer = open(1, 0);

        tap(viewer, R.id.imgBtnDeleteDetails);
        // The request names the external images URI built from the id 7 the query returned.
        assertEquals(Uri.parse("content://media/external/images/media/7"), MediaStoreStandIn.requested);
        int request = shadowOf(viewer).getLastIntentSenderRequest().requestCode;
        shadowOf(viewer).callOnActivityResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Delete operation denied", ShadowToast.getTextOfLatestToast());
        // A denied request keeps both items.
        assertEquals(2, viewer.adapter.getItemCount());

        assertTrue(x.delete());   // the system deletes the file once the user allows it
        // The OK result drops x.jpg from the adapter.
        shadowOf(viewer).callOnActivityResult(request, Activity.RESULT_OK, null);
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, viewer.adapter.getItemCount());
        MediaStoreStandIn.requested = null;
        tap(viewer, R.id.imgBtnDeleteDetails);   // at once: the next one, y.png, is asked for
        // y.png still exists, so the lookup again yields id 7 and the same URI.
        assertEquals(Uri.parse("content://media/external/images/media/7"), MediaStoreStandIn.requested);
        AppDriver.idleUntil(() -> viewer.currentItem.fileName.equals("y.png") && list(1).statuses.size() == 1);
    }

    @Test
    public void shareSendsFileAndWhatsAppShareNeedsWhatsApp() throws Exception {
        File x = write(new File(saved, "x.jpg"), 2000);
        StatusViewActivity_Saver viewer = open(1, 0);
        tap(viewer, R.id.imgBtnShareDetails);
        Intent share = sent(viewer);
        assertEquals("image/*", share.getType());
        assertArrayEquals(bytes(x), read(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        // With activity checking on, starting an intent that nothing resolves fails, and the app
        // shows its install toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(viewer, R.id.imgBtnShareWhatsAppDetails);
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        tap(viewer, R.id.imgBtnShareWhatsAppDetails);
        Intent toWhatsApp = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertArrayEquals(bytes(x), read(toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
