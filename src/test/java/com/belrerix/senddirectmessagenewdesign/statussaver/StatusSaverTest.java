/*
 * Exercises the status saver screen end to end. Each test writes image and video files under the
 * emulated external storage, launches the app, taps through to MainActivity_Saver, and inspects
 * the RECENT (0) and SAVED (1) fragments of its pager. Shared helpers turn argument order into
 * modification times, wait for a tab to stop refreshing, reach grid cells through the
 * RecyclerView, and send raw touch events, so long presses and pull-to-refresh go through the real
 * gesture code. The tests cover listing and sorting, the business-mode toggle, saving, sharing,
 * deleting on both sides of Android 11, selection rules, a folder grant through a document tree,
 * and lifecycle events while work is pending.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.*;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.whatsapp.direct.send.message.without.saving.number.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.time.Duration;
import java.util.*;

import app.saver.list.StatusListFragment;
import app.status.model.StatusFile;
import com.belrerix.senddirectmessagenewdesign.MyApplication;
import testsupport.AppDriver;

import static android.view.MotionEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Tree URI for the primary volume's root as the picker returns it. Tests append the picked
     * folder's encoded path, so "Android%2Fmedia" names Android/media.
     */
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3A";
    /**
     * statuses is the folder RECENT reads in regular mode, and saves is the folder SAVED lists.
     * Both sit under the emulated external storage. Business mode uses sibling folders, which
     * tests create by path.
     */
    File ext = Environment.getExternalStorageDirectory(), statuses = new File(ext, "WhatsApp/Media/.Statuses"),
            saves = new File(ext, "DCIM/WhatsApp Status Saver/WhatsApp Status");

    @Before
    public void setUp() {
        // Clears AppDriver's file-provider cache so each test starts with it empty.
        AppDriver.clearFileProviderCache();
        ShadowEnvironment.setExternalStoragePublicDirectory(ext.toPath()); // DCIM inside, as on a device
    }

    /** Each file 10^9 ms newer than the one before; three steps pass the int range. */
    static void write(File dir, String... names) throws Exception {
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            try (OutputStream out = new FileOutputStream(f)) {
                // Every file holds the same 2×2 PNG whatever its extension, so only the name and
                // time tell files apart.
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            // The long literal keeps the product out of int arithmetic. names[0] gets
            // 1,000,000,000 and names[3] gets 4,000,000,000, so a later argument is always newer.
            f.setLastModified((i + 1) * 1_000_000_000L);
        }
    }

    /**
     * Returns the controller rather than the activity, so tests can pause, resume or recreate the
     * saver. The storage permission is granted before the status-saver button is tapped.
     */
    static ActivityController<MainActivity_Saver> start() {
        Activity main = AppDriver.launch().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.imgBtnStatusSaver).performClick();
        return AppDriver.follow(main, MainActivity_Saver.class);
    }

    static MainActivity_Saver open() {
        return start().get();
    }

    static StatusListFragment tab(MainActivity_Saver s, int i) {
        // Reads the fragment straight from the pager adapter's list, then waits until its
        // SwipeRefreshLayout stops refreshing, which the tests use as the sign that a load has
        // finished.
        StatusListFragment f = (StatusListFragment) s.adapter.fragments.get(i);
        AppDriver.idleUntil(() -> !f.swipeRefreshLayout.isRefreshing());
        return f;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View cell(StatusListFragment f, int pos, int id) {
        // A second of main-looper time lets the RecyclerView lay out and bind before the holder is
        // looked up. An id of 0 returns the whole item view, which long presses and selection taps
        // use.
        idle(1000);
        View v = f.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    static int res(Object v) {
        // Compares resource ids rather than pixels: the shadow records which drawable resource
        // built a Drawable. An ImageView is first unwrapped to its current drawable.
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : (Drawable) v).getCreatedFromResId();
    }

    static List<String> names(StatusListFragment f) {
        List<String> n = new ArrayList<>();
        for (StatusFile s : f.statuses) n.add(s.fileName);
        return n;
    }

    static void touch(View v, int action, long time, int y) {
        // Down time 0 and x = 100 are fixed. Only the event time and y vary, which is all that the
        // long-press and drag gestures here need.
        v.dispatchTouchEvent(obtain(0, time, action, 100, y, 0));
    }

    /** A finger held past the long-press timeout, then lifted. */
    static void longPress(View v) {
        touch(v, ACTION_DOWN, SystemClock.uptimeMillis(), 5);
        idle(1000);
        touch(v, ACTION_UP, SystemClock.uptimeMillis(), 5);
    }

    @Test
    public void recentListsImagesAndVideosNewestFirst() throws Exception {
        // Times follow argument order, so clip.MP4 (4×10^9) is the newest listed and old.jpg
        // (10^9) the oldest. .hidden.jpg and note.txt are newer still but must be left out, while
        // upper-case extensions must still count.
        write(statuses, "old.jpg", "b.jpeg", "c.PNG", "clip.MP4", ".hidden.jpg", "note.txt");
        StatusListFragment recent = tab(open(), 0);
        assertEquals(List.of("clip.MP4", "c.PNG", "b.jpeg", "old.jpg"), names(recent));
        // Only the video cell shows the video marker; position 1 is c.PNG.
        assertEquals(VISIBLE, cell(recent, 0, R.id.imgIfVideo).getVisibility());
        assertEquals(GONE, cell(recent, 1, R.id.imgIfVideo).getVisibility());
    }

    @Test
    public void savedListsTheCopiesAndTabsDifferByMode() throws Exception {
        write(saves, "kept.jpg");
        // The status folders exist in both modes but are empty, so RECENT must show the image
        // pointing to opening the app rather than the no-saved one.
        statuses.mkdirs();
        new File(ext, "WhatsApp Business/Media/.Statuses").mkdirs();
        MainActivity_Saver saver = open();
        StatusListFragment recent = tab(saver, 0), saved = tab(saver, 1);
        assertEquals(List.of("kept.jpg"), names(saved));
        // SAVED cells and SAVED's selection bar offer no download, and RECENT's bar offers no
        // delete.
        assertEquals(GONE, cell(saved, 0, R.id.imgDownloadStatusList).getVisibility());
        assertEquals(GONE, saved.downloadSelectedImage.getVisibility());
        assertEquals(GONE, recent.deleteSelectedImage.getVisibility());
        assertEquals(VISIBLE, recent.emptyImage.getVisibility());
        assertEquals(R.drawable.ic_empty_open_whatsapp, res(recent.emptyImage));
        saver.businessToggle.performClick();
        // After the toggle both tabs reload. No business save folder exists, so SAVED shows the
        // no-saved image.
        assertEquals(R.drawable.ic_empty_open_whatsapp_business, res(tab(saver, 0).emptyImage));
        assertEquals(R.drawable.ic_empty_no_saved, res(tab(saver, 1).emptyImage));
    }

    @Test
    public void toggleSwitchesBothTabsToBusinessAndBack() throws Exception {
        write(statuses, "wa.jpg");
        write(new File(ext, "WhatsApp Business/Media/.Statuses"), "biz.jpg");
        // Each mode has its own statuses folder and its own folder under the saver's DCIM
        // directory, so the listed names show which folders each tab read.
        write(new File(ext, "DCIM/WhatsApp Status Saver/WhatsApp Business Status"), "bizsaved.jpg");
        MainActivity_Saver saver = open();
        saver.businessToggle.performClick();
        assertEquals(List.of("biz.jpg"), names(tab(saver, 0)));
        assertEquals(List.of("bizsaved.jpg"), names(tab(saver, 1)));
        assertEquals(R.drawable.ic_whatsapp_business_open_toolbar, res(saver.openWhatsAppItem.getIcon()));
        saver.businessToggle.performClick();
        assertEquals(List.of("wa.jpg"), names(tab(saver, 0)));
        // Back in regular mode SAVED is empty because only the business save folder was seeded.
        // The toolbar item's icon follows the mode both ways.
        assertEquals(List.of(), names(tab(saver, 1)));
        assertEquals(R.drawable.ic_whatsapp_open_toolbar, res(saver.openWhatsAppItem.getIcon()));
    }

    @Test
    public void downloadIconSavesTheStatusOnce() throws Exception {
        // b.jpg gets the older time, so a.jpg sits at position 0 and is the one saved.
        write(statuses, "b.jpg", "a.jpg");
        MainActivity_Saver saver = open();
        StatusListFragment recent = tab(saver, 0), saved = tab(saver, 1);
        assertEquals(R.drawable.ic_download_from_list, res(cell(recent, 0, R.id.imgDownloadStatusList)));
        cell(recent, 0, R.id.imgDownloadStatusList).performClick();
        AppDriver.idleUntil(() -> saved.statuses.size() == 1);
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_download_complete_from_list, res(cell(recent, 0, R.id.imgDownloadStatusList)));
        // A second tap on an already saved status must not save again, so no new toast appears
        // within a second.
        int toasts = ShadowToast.shownToastCount();
        cell(recent, 0, R.id.imgDownloadStatusList).performClick();
        idle(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // a cell that selection recycles for the unsaved b shows b's state once selection ends
        RecyclerView.ViewHolder holder = recent.recyclerView.findViewHolderForAdapterPosition(0);
        longPress(holder.itemView);
        // The holder was bound to a.jpg, whose icon shows complete. It is rebound to b.jpg during
        // selection and again after back ends it, and the last bind must show b's own plain icon.
        recent.adapter.onBindViewHolder(holder, 1);
        saver.onBackPressed();
        recent.adapter.onBindViewHolder(holder, 1);
        assertEquals(R.drawable.ic_download_from_list, res(holder.itemView.findViewById(R.id.imgDownloadStatusList)));
    }

    @Test
    public void rotationDuringASaveKeepsTheSaverWhole() throws Exception {
        write(statuses, "a.jpg");
        write(new File(ext, "WhatsApp Business/Media/.Statuses"), "biz.jpg");
        ActivityController<MainActivity_Saver> controller = start();
        StatusListFragment oldSaved = tab(controller.get(), 1);
        View download = cell(tab(controller.get(), 0), 0, R.id.imgDownloadStatusList);
        List<Runnable> held = new ArrayList<>();
        // The executor only collects the save's work, so the turn happens while the copy is
        // pending. It is reset before recreate() so that nothing else gets held.
        ShadowPausedAsyncTask.overrideExecutor(held::add);   // the save ends after the turn
        download.performClick();
        ShadowPausedAsyncTask.overrideExecutor(null);
        MainActivity_Saver saver = controller.recreate().get();
        // The held work runs only after the old activity and its fragments are destroyed, and the
        // save begun before the turn must still write its file.
        held.forEach(Runnable::run);
        idle(1000);
        assertTrue(new File(saves, "a.jpg").exists());
        // The destroyed SAVED fragment's receiver must no longer be registered for the
        // save-complete action.
        assertFalse(shadowOf(saver.getApplication()).getReceiversForIntent(new Intent(
                "com.status.downloader.download.complete.status.view.activity")).contains(oldSaved.downloadStatusViewReceiver));

        // The recreated activity must work fully: the toggle reloads RECENT from the business
        // folder, and back closes it.
        saver.businessToggle.performClick();
        assertEquals(List.of("biz.jpg"), names(tab(saver, 0)));
        saver.onBackPressed();
        assertTrue(saver.isFinishing());
    }

    @Test
    public void longPressSelectsTapsToggleAndBackEndsSelectionFirst() throws Exception {
        write(statuses, "a.jpg", "b.jpg");
        MainActivity_Saver saver = open();
        StatusListFragment recent = tab(saver, 0);
        List<StatusFile> items = recent.statuses;
        // A long press on a.jpg enters selection mode, hides the toolbar and shows the fragment's
        // action buttons.
        longPress(cell(recent, 0, 0));
        assertTrue(items.get(0).selected);
        assertEquals(GONE, saver.toolbar.getVisibility());
        assertEquals(VISIBLE, recent.actionButtonHolder.getVisibility());
        cell(recent, 1, 0).performClick();
        assertTrue(items.get(1).selected);
        // While selecting, a plain tap toggles one item. Clearing the last pick ends selection
        // mode by itself, and the toolbar is checked only after a second of idling.
        cell(recent, 0, 0).performClick();
        cell(recent, 1, 0).performClick();
        assertFalse(recent.selectionMode);
        idle(1000);
        assertEquals(VISIBLE, saver.toolbar.getVisibility());

        longPress(cell(recent, 1, 0));
        // Select-all acts as a toggle: the first press selects every item, and the second clears
        // them all and leaves selection mode.
        recent.selectAllImage.performClick();
        assertTrue(items.get(0).selected && items.get(1).selected);
        recent.selectAllImage.performClick();
        assertFalse(recent.selectionMode || items.get(0).selected || items.get(1).selected);

        longPress(cell(recent, 0, 0));
        // Back first ends an active selection, and only a second back closes the saver.
        saver.onBackPressed();
        assertFalse(recent.selectionMode || saver.isFinishing());
        saver.onBackPressed();
        assertTrue(saver.isFinishing());
    }

    @Test
    public void pauseEndsSelectionSoOldPicksDoNotReturn() throws Exception {
        write(statuses, "q.jpg", "r.jpg", "t.jpg");
        ActivityController<MainActivity_Saver> saver = start();
        StatusListFragment recent = tab(saver.get(), 0);
        // t.jpg (3×10^9) is at position 0 and r.jpg at 1, and both are picked before the pause.
        longPress(cell(recent, 0, 0));
        cell(recent, 1, 0).performClick();
        saver.pause().resume();
        // After resume, a fresh long press on q.jpg at position 2 must start a new selection
        // holding only q.jpg, so the flags read false, false, true.
        longPress(cell(recent, 2, 0));
        List<Boolean> selected = new ArrayList<>();
        for (StatusFile f : recent.statuses) selected.add(f.selected);
        assertEquals(List.of(false, false, true), selected);
    }

    @Test
    public void selectedStatusesAreSavedAndShared() throws Exception {
        write(statuses, "a.jpg", "b.mp4");
        MainActivity_Saver saver = open();
        StatusListFragment recent = tab(saver, 0), saved = tab(saver, 1);
        // b.mp4 is newer, so position 0 is the video and position 1 the image; both go into the
        // selection.
        longPress(cell(recent, 0, 0));
        cell(recent, 1, 0).performClick();
        recent.downloadSelectedImage.performClick();
        // A dialog shows while the selected files are copied, and the test then waits for both
        // copies to reach SAVED.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.idleUntil(() -> saved.statuses.size() == 2);
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());

        longPress(cell(saved, 0, 0));
        cell(saved, 1, 0).performClick();
        saved.shareSelectedImage.performClick();
        // Sharing wraps the send intent in a chooser. The streams are content URIs from the app's
        // FileProvider authority, with the DCIM path under an "external" root and spaces encoded
        // as %20.
        Intent chooser = shadowOf(saver).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> shared = chooser.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, shared.size());
        assertEquals("content://com.whatsapp.direct.send.message.without.saving.number.provider/external/DCIM/WhatsApp%20Status%20Saver/WhatsApp%20Status/b.mp4", shared.get(0).toString());

        // The selection stays active. With both saved files removed from disk, the same share must
        // show the not-found toast.
        new File(saves, "a.jpg").delete();
        new File(saves, "b.mp4").delete();
        idle(1000);
        saved.shareSelectedImage.performClick();
        assertEquals("Selected file(s) not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedConfirmsBelowAndroid11AndAsksTheSystemFrom11() throws Exception {
        // Registers MediaStoreStandIn under the "media" authority so the Android 11 path can look
        // up a row id and send its delete request.
        Robolectric.setupContentProvider(StatusViewerTest.MediaStoreStandIn.class, "media");
        // s2.mp4 is newer, so SAVED lists it first and the first long press picks it.
        write(saves, "s1.jpg", "s2.mp4");
        MainActivity_Saver saver = open();
        saver.tabLayout.getTabAt(1).select();
        StatusListFragment saved = tab(saver, 1);
        longPress(cell(saved, 0, 0));
        // At level 29 the delete asks through the app's own dialog. The level is set to 35 in
        // finally, so a failing assertion cannot leave 29 in place for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            saved.deleteSelectedImage.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idleUntil(() -> saved.statuses.size() == 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saves, "s2.mp4").exists());

        longPress(cell(saved, 0, 0));
        // s1.jpg is selected once and stays selected across both rounds: a cancelled system
        // request reports denial and keeps the selection, then an allowed one reports deletion.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            idle(1000);
            saved.deleteSelectedImage.performClick();
            // The delete goes out as an IntentSender request. Its request code routes the result
            // back through the activity's ActivityResultRegistry.
            int code = shadowOf(saver).getLastIntentSenderRequest().requestCode;
            if (result == Activity.RESULT_OK) new File(saves, "s1.jpg").delete(); // as the system does
            saver.getActivityResultRegistry().dispatchResult(code, result, null);
            assertEquals(result == Activity.RESULT_OK ? "Status deleted" : "Delete operation denied", ShadowToast.getTextOfLatestToast());
        }
        // Selection ends once its last file is deleted, and the list then reloads empty.
        assertFalse(saved.selectionMode);
        AppDriver.idleUntil(() -> saved.statuses.isEmpty());
    }

    /** Android's storage provider over the external storage folder: id "primary:a/b" is <ext>/a/b. */
    public static class Docs extends ContentProvider {
        /**
         * When set, every query throws SecurityException; the document-tree test uses this as a
         * revoked grant.
         */
        static boolean refused;

        /**
         * Drops everything up to the first ':' in the document id and resolves the rest under the
         * external storage directory. For "primary:DCIM" that gives <ext>/DCIM.
         */
        static File file(Uri u) {
            String id = DocumentsContract.getDocumentId(u);
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            if (refused) throw new SecurityException("grant revoked");
            MatrixCursor c = new MatrixCursor(p);
            // The storage path's length plus one for the separator, so substring(root) turns
            // "<ext>/a/b" back into "a/b" for each row's document id.
            int root = Environment.getExternalStorageDirectory().getPath().length() + 1;
            for (File x : u.getPath().endsWith("/children") ? file(u).listFiles() : new File[]{file(u)})
                c.newRow().add("document_id", "primary:" + x.getPath().substring(root)).add("_display_name", x.getName())
                        .add("last_modified", x.lastModified()).add("mime_type", x.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "image/*");
            return c;
        }

        @Override public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
            // Reads of a document open its backing file read-only.
            return ParcelFileDescriptor.open(file(u), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void folderGrantListsAndSavesThroughTheDocumentTree() throws Exception {
        // Reset because the flag is static and outlives each test.
        Docs.refused = false;
        Robolectric.setupContentProvider(Docs.class, "com.android.externalstorage.documents");
        // Gives StorageManager a primary, emulated volume rooted at the test's external storage
        // directory.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", ext, "Internal", UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        File media = new File(ext, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        // Here the statuses live under Android/media, inside the folder the tree grant must cover.
        // x.jpg is older and y.jpg newer.
        write(media, "x.jpg", "y.jpg");
        MainActivity_Saver saver = open();
        StatusListFragment recent = tab(saver, 0), saved = tab(saver, 1);
        assertEquals(VISIBLE, recent.storageAccessLayout.getVisibility());
        recent.storageAccessButton.performClick();
        for (String picked : new String[]{"DCIM", "Android%2Fmedia"}) { // the wrong folder opens the picker again
            // In each pass the overlay follows from the saver, and a touch on its use-this-folder
            // layout closes it and starts the picker at Android/media. The picker result is then
            // fed back, and the DCIM pick sends the flow through the overlay again.
            Activity overlay = AppDriver.follow(saver, UseThisFolderClickOverLay_Saver.class).get();
            touch(overlay.findViewById(R.id.layoutUseThisFolder), ACTION_DOWN, 0, 5);
            assertTrue(overlay.isFinishing());
            Intent picker = shadowOf(saver).getNextStartedActivity();
            assertTrue(picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString().endsWith("documents/document/primary%3AAndroid%2Fmedia"));
            shadowOf(saver).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE + picked)).addFlags(3));
        }
        assertEquals("Please select media folder", ShadowToast.getTextOfLatestToast());
        tab(saver, 0);
        // Only one grant stays persisted after two accepted picker results, and the tab now lists
        // through the tree.
        assertEquals(1, saver.getContentResolver().getPersistedUriPermissions().size());
        assertEquals(List.of("y.jpg", "x.jpg"), names(recent));
        // Entries carry document URIs under the granted tree instead of file paths.
        assertTrue(recent.statuses.get(0).filePath.startsWith(TREE + "Android%2Fmedia/document/"));
        assertEquals(GONE, recent.storageAccessLayout.getVisibility());

        cell(recent, 0, R.id.imgDownloadStatusList).performClick();
        AppDriver.idleUntil(() -> saved.statuses.size() == 1);
        // The copy is read through Docs.openFile, so equal lengths show that the whole file
        // reached the saves folder.
        assertEquals(new File(media, "y.jpg").length(), new File(saves, "y.jpg").length());

        Docs.refused = true; // a revoked grant is cleared, and the access layout comes back
        // The first reload hits the SecurityException, and the app clears its stored tree URI. The
        // second reload runs with no grant and shows the access layout again.
        recent.loadStatuses();
        AppDriver.idleUntil(() -> MyApplication.getInstance().getPrefs().getMediaTreeUri() == null);
        recent.loadStatuses();
        assertEquals(VISIBLE, recent.storageAccessLayout.getVisibility());
    }

    @Test
    public void openItemLaunchesWhatsAppOrAsksToInstallIt() throws Exception {
        MainActivity_Saver saver = open();
        shadowOf(saver).clickMenuItem(R.id.menu_open_whatsapp);
        // Nothing resolves the launch intent yet, so the menu item only shows its install toast.
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Main";
        // A launcher ResolveInfo for the regular package makes the item start that activity.
        // Business mode looks for another package, which still resolves to nothing.
        shadowOf(saver.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), info);
        shadowOf(saver).clickMenuItem(R.id.menu_open_whatsapp);
        assertEquals("com.whatsapp.Main", shadowOf(saver).getNextStartedActivity().getComponent().getClassName());

        saver.businessToggle.performClick();
        shadowOf(saver).clickMenuItem(R.id.menu_open_whatsapp);
        assertEquals("Install WhatsApp Business first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshReloadsTheTab() throws Exception {
        write(statuses, "a.jpg");
        MainActivity_Saver saver = open();
        StatusListFragment recent = tab(saver, 0);
        // b.jpg lands on disk after the first load, so only a refresh can bring the count to two.
        write(statuses, "b.jpg");
        // The refresh starts when the spinner's view animation ends: draw frames as ViewRootImpl would.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            // One drag from y = 10 to 1000 in 10-pixel, 10 ms steps: one down, 98 moves and one
            // up.
            for (int y = 10; y <= 1000; y += 10)
                touch(recent.swipeRefreshLayout, y == 10 ? ACTION_DOWN : y == 1000 ? ACTION_UP : ACTION_MOVE, t + y, y);
            View decor = saver.getWindow().getDecorView();
            Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
            // Sixty frames 16 ms apart, about a second. Setting mDrawingTime to the looper clock
            // before each draw lets the spinner's animation run to its end.
            for (int i = 0; i < 60; i++) {
                idle(16);
                ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                decor.draw(canvas);
            }
        } finally {
            // Turned off in finally so later tests do not run real view animations.
            ShadowView.setUseRealViewAnimations(false);
        }
        AppDriver.idleUntil(() -> recent.statuses.size() == 2);
    }
}
