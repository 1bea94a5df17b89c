/*
 * Shows a list of status files, passed in the intent, as a full-screen horizontal pager, and lets
 * the user share, save or delete the page in view. A PagerSnapHelper snaps the RecyclerView to one
 * page. Each time scrolling settles, the listener updates position and currentItem, and all the
 * buttons act on that item. When source is 1012, the download button runs SaveStatusTask.
 * Otherwise the delete button either asks MediaStore for deletion on Android R and later, with the
 * answer arriving in onActivityResult, or confirms and runs DeleteStatusTask. Both delete paths
 * end in onItemDeleted.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ortiz.touchview.TouchImageView;
import com.whatsapp.direct.send.message.without.saving.number.R;

import app.ui.toolbar.HomeToolbarActivity;
import app.status.adapter.DetailAdapter;
import app.ui.util.AdRequests;
import app.status.model.StatusFile;
import app.status.source.StatusSource;
import app.status.source.StatusUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StatusViewActivity_Saver extends HomeToolbarActivity {
    /**
     * The activity reads its input from the intent under these keys: the item list, the start
     * index and a serialized StatusSource.
     */
    public static String modelExtra = "extra_model";
    public static String positionExtra = "extra_position";
    public static String statusHandlerExtra = "extra_status_handler";

    public ImageView shareButton;
    public ImageView downloadButton;
    public ImageView deleteButton;
    public ImageView shareWhatsAppButton;
    public RecyclerView recyclerView;
    public DetailAdapter adapter;

    public TouchImageView touchImageView;
    public JZVideoPlayerStandard videoPlayer;
    public ArrayList<StatusFile> items;
    public int startPosition;
    public int position;
    public int source;// 1012: statuses not saved yet (download button), otherwise saved ones (delete button)
    public StatusFile currentItem;
    public StatusSource statusHandler;
    public InterstitialAd interstitialAd;
    /**
     * Counts settled scrolls for maybeShowAd and is reset to 0 each time it passes 5.
     */
    public int clickCount = 0;
    /**
     * The request code that requestMediaDelete passes to startIntentSenderForResult and that
     * onActivityResult matches.
     */
    public static int deleteRequestCode = 303;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a serializable ArrayList of StatusFile; if it is missing, the null
        // check below ends the activity before any layout is set.
        items = (ArrayList<StatusFile>) getIntent().getSerializableExtra(modelExtra);
        startPosition = getIntent().getIntExtra(positionExtra, 0);
        // This extra is read under a literal key rather than one of the constants above, and it
        // defaults to 0 when absent, which selects the delete button branch.
        source = getIntent().getIntExtra("from_saved_or_unsaved", 0);
        statusHandler = (StatusSource) getIntent().getSerializableExtra(statusHandlerExtra);

        if (items == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_status_view_saver);

        setupToolbar("");
        enableHomeButton();
        shareButton = findView(R.id.imgBtnShareDetails);
        downloadButton = findView(R.id.imgBtnDownloadDetails);
        deleteButton = findView(R.id.imgBtnDeleteDetails);
        shareWhatsAppButton = findView(R.id.imgBtnShareWhatsAppDetails);
        recyclerView = findView(R.id.recyclerViewDetails);

        if (source == 1012) {
            downloadButton.setVisibility(View.VISIBLE);
            // The download runs only when isDownloaded reports the current item as not yet saved. A
            // second tap after saving does nothing.
            downloadButton.setOnClickListener(v -> {
                if (!getStatusHandler().isDownloaded(getCurrentItem()))
                    new SaveStatusTask(this, getCurrentItem()).execute();
            });
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> {
                // On R and later the system's own delete confirmation replaces the dialog, and the
                // outcome comes back through onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestMediaDelete();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                    alertDialog.setTitle("Delete");
                    alertDialog.setMessage("Are you sure you want to delete?");
                    alertDialog
                            .setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                    alertDialog.setPositiveButton("delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The task reads the current item in the background when it runs, not
                            // at the moment of this click.
                            new DeleteStatusTask(StatusViewActivity_Saver.this).execute();

                        }
                    });
                    alertDialog.show();
                }
            });
        }
        shareButton.setOnClickListener(v -> {
            StatusUtils.shareImage(this, getCurrentItem());
        });
        shareWhatsAppButton.setOnClickListener(v -> StatusUtils.shareToWhatsApp(this, getCurrentItem()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new DetailAdapter(this, items, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(startPosition);
        // The tapped status is current until the first settle, so the buttons act on it at once.
        position = startPosition;
        setCurrentItem(items.get(startPosition));
        // resetScroll posts its work, so it runs after onCreate returns and the scroll listener
        // below is attached. After that, currentItem and position follow each settle.
        resetScroll();

        loadInterstitialAd();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    maybeShowAd();
                    // This resets the zoom on the image view stored at the last settle, before the
                    // new page is looked up.
                    if (getTouchImageView() != null)
                        getTouchImageView().resetZoom();

                    View snapView = snapHelper.findSnapView(layoutManager);
                    // With no snapped child there is no page to read, so position and currentItem
                    // keep their old values.
                    if (snapView == null)
                        return;
                    position = layoutManager.getPosition(snapView);
                    setCurrentItem(items.get(position));

                    updateDownloadButton();

                    // touchImageView is only replaced on image pages (mediaType 1), so on other
                    // pages it still refers to the last image view found.
                    if (getCurrentItem().mediaType == 1) {
                        touchImageView = snapView.findViewById(R.id.imgDetails);
                    }
                    // Any page that is not a video (mediaType 2) stops every player and skips the
                    // player lookup.
                    if (getCurrentItem().mediaType != 2) {
                        JZVideoPlayer.releaseAllVideos();
                        return;
                    }
                    videoPlayer = snapView.findViewById(R.id.jzVideoPlayer);
                    if (videoPlayer == null) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                    // Playback only starts from the normal state, so a player that is already
                    // playing or paused is not restarted.
                    if (videoPlayer != null && videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL) {
                        videoPlayer.startVideo();
                    }
                }
            }
        });
    }

    public final void updateDownloadButton() {
        // The broadcast is sent on every call, including each settle, whether or not anything was
        // saved.
        sendBroadcast(new Intent("com.status.downloader.download.complete.status.view.activity"));
        if (source == 1012) {
            // On the unsaved list the icon shows whether isDownloaded reports the current item as
            // saved; on the saved list the icon is left unchanged.
            if (getStatusHandler().isDownloaded(getCurrentItem())) {
                downloadButton.setImageResource(R.drawable.ic_details_download_complete);
            } else {
                downloadButton.setImageResource(R.drawable.ic_details_download);
            }
        }
    }

    // shows the interstitial after every sixth settled scroll
    public void maybeShowAd() {
        clickCount++;
        // Example: settles one through five raise the count to 5; the sixth makes it 6, so the ad
        // is shown and the count drops to 0. The count is reset even when no ad is loaded.
        if (clickCount > 5) {
            showInterstitialAd();
            clickCount = 0;
        }
    }

    /**
     * Removes the entry at position, which must still index the deleted item. Removing the last
     * entry closes the screen; otherwise the entry now shown at that place, or the new last one,
     * becomes current.
     */
    public final void onItemDeleted() {
        sendBroadcast(new Intent("com.status.downloader.delete.complete.status.view.activity"));
        // Removal must come before the notify and before position is changed, because position
        // still indexes the deleted entry here.
        items.remove(position);
        adapter.notifyDataSetChanged();
        resetScroll();
        if (items.isEmpty())
            finish();
        else
            setCurrentItem(items.get(position = Math.min(position, items.size() - 1)));
    }

    public void loadInterstitialAd() {
        // A single ad object is kept, and closing it loads the next ad, so a later
        // showInterstitialAd can find one loaded.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_full_screen));
        interstitialAd.loadAd(AdRequests.createAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(AdRequests.createAdRequest());
            }
        });
    }

    /**
     * Uses currentItem.savedPath, so it only applies to already-saved items. Any failure is
     * printed and reported in a toast, and no delete request is shown.
     */
    public final void requestMediaDelete() {
        try {
            List<Uri> urlList = new ArrayList<>();
            // The saved file path is turned into a content Uri, because createDeleteRequest only
            // accepts Uris.
            urlList.add(StatusUtils.getMediaUri(currentItem.savedPath, this));
            PendingIntent pendingIntent =
                    MediaStore.createDeleteRequest(getContentResolver(), urlList);
            startIntentSenderForResult(pendingIntent.getIntentSender(), deleteRequestCode, null,
                    0, 0, 0, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            StatusUtils.showToast(this, "Failed to delete");
        }
    }

    public final void resetScroll() {
        // small scroll once laid out, then a zero scroll on the next frame
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The one-pixel smooth scroll takes the list through a scroll that ends in the
                // idle state, which makes the listener run its settle handling for the page now
                // shown.
                getRecyclerView().smoothScrollBy(1, 0);
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted again so that the zero scroll runs on a later pass of the UI
                        // thread, after the one-pixel scroll has begun.
                        getRecyclerView().smoothScrollBy(0, 0);
                    }
                });
            }
        });
    }

    public void showInterstitialAd() {
        // If no ad has loaded yet nothing is shown, and maybeShowAd still resets its count.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Releases every player whatever page is in view, and exceptions are printed so that
            // super.onDestroy still runs.
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Pauses the playing video when the screen leaves the foreground; a failure is printed
            // and does not stop super.onPause.
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only applies when a video page has been settled on and its player is visible: a
        // player in the normal state starts, a playing one is paused, and any other state is
        // resumed.
        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
            if (videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL) {
                videoPlayer.startVideo();
            } else if (videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                JZVideoPlayer.goOnPlayOnPause();
            } else {
                JZVideoPlayer.goOnPlayOnResume();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == deleteRequestCode) {
            // An approved system request removes the entry the same way DeleteStatusTask does on
            // success.
            if (resultCode == RESULT_OK) {
                StatusUtils.showToast(this, "Status deleted");
                onItemDeleted();
            } else {
                StatusUtils.showToast(this, "Delete operation denied");
            }
        }
    }

    /**
     * Holds the activity weakly so the task does not keep it alive. A null Uri from a failed save
     * is reported as a failed save; with the activity gone, nothing is shown.
     */
    public static class SaveStatusTask extends AsyncTask<Void, Void, Uri> {
        public final WeakReference<StatusViewActivity_Saver> activityRef;
        public StatusFile item;

        public SaveStatusTask(StatusViewActivity_Saver activity, StatusFile item) {
            activityRef = new WeakReference<>(activity);
            // The item is fixed at the moment of the click, so paging away during the save still
            // saves the tapped status.
            this.item = item;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Uri doInBackground(Void... voids) {
            if (activityRef.get() != null) {
                // saveStatus runs on the background thread, and its Uri, or null, is passed on to
                // onPostExecute.
                return activityRef.get().getStatusHandler().saveStatus(item);
            }
            return null;
        }

        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            if (activityRef.get() == null)
                return;
            if (uri != null) {
                // updateDownloadButton checks the current item, which may not be the saved item if
                // the user paged away during the save.
                activityRef.get().updateDownloadButton();
                // The saved Uri is passed to StatusUtils.scanMediaFile after a successful save.
                StatusUtils.scanMediaFile(activityRef.get(), uri);
            } else {
                StatusUtils.showToast(activityRef.get(), "Failed to save");
            }
        }
    }

    /**
     * Holds the activity weakly. It shows a dialog the user cannot cancel, deletes the activity's
     * current item on the background thread after a one-second pause, and removes the entry
     * through onItemDeleted if the delete succeeds.
     */
    public static class DeleteStatusTask extends AsyncTask<Void, Void, Boolean> {
        public final WeakReference<StatusViewActivity_Saver> activityRef;
        public AlertDialog progressDialog;

        public DeleteStatusTask(StatusViewActivity_Saver activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread straight after execute, and the dialog is built from the
            // activity as it is at that moment.
            progressDialog = new AlertDialog.Builder(activityRef.get()).create();
            progressDialog.setTitle("Deleting...");
            progressDialog.setMessage("Wait while deleting...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                // A fixed one-second pause comes before the delete; if it is interrupted, the
                // exception is printed and the delete still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (activityRef.get() != null) {
                return StatusUtils.deleteStatus(activityRef.get(), activityRef.get().getCurrentItem());
            }
            // With no activity left, true is returned and onPostExecute shows nothing.
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The dialog is closed before the activity check, so it is dismissed even when the
            // activity has gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (activityRef.get() == null)
                return;
            // A true result removes the entry through onItemDeleted; false only shows a toast and
            // leaves the list as it is.
            if (success) {
                StatusUtils.showToast(activityRef.get(), "Status deleted");
                activityRef.get().onItemDeleted();
            } else {
                StatusUtils.showToast(activityRef.get(), "Failed to delete");
            }
        }
    }

    private StatusFile getCurrentItem() {
        return currentItem;
    }

    private void setCurrentItem(StatusFile item) {
        this.currentItem = item;
    }

    private StatusSource getStatusHandler() {
        return statusHandler;
    }

    private TouchImageView getTouchImageView() {
        return touchImageView;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
