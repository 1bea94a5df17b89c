/*
 * Shows status files from a StatusSource in a three-column grid and lets the user open, save,
 * share or delete them. loadStatuses starts a LoadTask, which fills a fresh list in the background
 * and hands it to showStatuses, and showStatuses copies it into the statuses list that the
 * adapter, the selection helpers and the save and delete tasks all share. Selection state is the
 * selected flag on each StatusFile, and selectionMode switches item clicks between opening the
 * viewer and toggling that flag. Finished saves and deletes send broadcasts, and the receivers
 * registered in onCreateView turn those into reloads of the matching list mode. When the status
 * directory is missing on Android 10+, mode 1012 shows a storage access prompt that opens a folder
 * picker and stores the granted tree URI.
 */
package app.saver.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belrerix.senddirectmessagenewdesign.MyApplication;
import com.belrerix.senddirectmessagenewdesign.statussaver.MainActivity_Saver;
import com.belrerix.senddirectmessagenewdesign.statussaver.StatusViewActivity_Saver;
import com.belrerix.senddirectmessagenewdesign.statussaver.UseThisFolderClickOverLay_Saver;
import com.whatsapp.direct.send.message.without.saving.number.R;

import app.status.adapter.StatusGridAdapter;
import app.status.model.StatusFile;
import app.status.source.BusinessStatusSource;
import app.status.source.StatusSource;
import app.status.source.StatusUtils;
import app.status.source.WhatsAppStatusSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StatusListFragment extends BaseFragment {

    /**
     * Request code for the system delete confirmation started in deleteSelectedMediaStore and
     * matched in onActivityResult; static and not final, so all instances share one value.
     */
    public static int DELETE_REQUEST_CODE = 303;
    /**
     * The one list the adapter was built with; showStatuses refills it in place rather than
     * replacing it, so the adapter, the viewer intent and the tasks all see the same items and the
     * same selected flags.
     */
    public ArrayList<StatusFile> statuses = new ArrayList<>();
    public ImageView emptyImage;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from showActionButtons until hideActionButtons; while true, a tap toggles an item's
     * selection instead of opening the viewer, and a long press does nothing.
     */
    public boolean selectionMode = false;
    public View actionButtonHolder;
    public View deleteSelectedImage;
    public View downloadSelectedImage;
    public View selectAllImage;
    public View shareSelectedImage;
    public RecyclerView recyclerView;
    public StatusSource statusSource;
    public StatusGridAdapter adapter;
    /**
     * Read from the "from_saved_or_unsaved" argument in onCreateView; 1012 or 1013 decides which
     * receivers are registered, which action button is hidden, which empty image is shown and
     * whether the storage access checks can block loading.
     */
    public int fromSavedOrUnsaved;
    public View storageAccessLayout, storageAccessButton;
    /**
     * Request code for the folder picker started in requestFolderAccess; onActivityResult acts on
     * the picked tree only when this code comes back with RESULT_OK.
     */
    public static int FOLDER_REQUEST_CODE = 102;

    /**
     * Registered only in mode 1013, for the action that SaveOneTask and SaveAllTask broadcast
     * after a save; reloadIfSaved then reloads only when the mode is 1013.
     */
    public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadIfSaved();
        }
    };

    /**
     * Registered for any mode other than 1013, for the action sent after a delete; reloadIfUnsaved
     * reloads only in mode 1012.
     */
    public BroadcastReceiver deleteCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadIfUnsaved();
        }
    };

    /**
     * Static, so it is shared by every instance; set to true just before a single-item save task
     * starts.
     */
    public static boolean savingInProgress;


    @Override
    public void onShow() {

    }

    /**
     * Reloads only when this instance is in mode 1013; any other mode ignores the call.
     */
    public final void reloadIfSaved() {
        if (fromSavedOrUnsaved == 1013) {
            loadStatuses();
        }
    }

    /**
     * Reloads only when this instance is in mode 1012.
     */
    public final void reloadIfUnsaved() {
        if (fromSavedOrUnsaved == 1012) {
            loadStatuses();
        }
    }

    /**
     * Registered only in mode 1013, for the delete action of the status view activity.
     */
    public BroadcastReceiver deleteStatusViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload when the status view reports a change
            loadStatuses();
        }
    };

    /**
     * Registered only in mode 1013, for the download action of the status view activity.
     */
    public BroadcastReceiver downloadStatusViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload when the status view reports a change
            loadStatuses();
        }
    };

    /**
     * Unregisters the receivers onCreateView registered for this mode. unregisterReceiver throws for a
     * receiver that is not registered. Each try block keeps that from stopping super.onDestroy().
     */
    @Override
    public void onDestroy() {
        if (fromSavedOrUnsaved == 1013) {
            try {
                // The three calls share one try block, so if one of them throws, the ones after it
                // are skipped.
                getActivity().unregisterReceiver(downloadCompleteReceiver);
                getActivity().unregisterReceiver(deleteStatusViewReceiver);
                getActivity().unregisterReceiver(downloadStatusViewReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fromSavedOrUnsaved == 1012) {
            try {
                // Mode 1012 registered only deleteCompleteReceiver in onCreateView, so this is the
                // only receiver it removes.
                getActivity().unregisterReceiver(deleteCompleteReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_saver, container, false);
        // Every page starts on the WhatsAppStatusSource; onPageChanged later swaps in another
        // source and reloads.
        statusSource = new WhatsAppStatusSource(); // default

        // getArguments() must be set by the creator of the fragment; a missing key makes getInt
        // return 0, which takes the non-1013 branches below.
        fromSavedOrUnsaved = getArguments().getInt("from_saved_or_unsaved");
        if (fromSavedOrUnsaved == 1013) {
            // Receivers are registered on the activity rather than the fragment, so they stay
            // active until onDestroy unregisters them.
            getActivity().registerReceiver(downloadCompleteReceiver, new IntentFilter("com.status.downloader.download.complete"));
            getActivity().registerReceiver(deleteStatusViewReceiver, new IntentFilter("com.status.downloader.delete.complete.status.view.activity"));
            getActivity().registerReceiver(downloadStatusViewReceiver, new IntentFilter("com.status.downloader.download.complete.status.view.activity"));
        } else {
            getActivity().registerReceiver(deleteCompleteReceiver, new IntentFilter("com.status.downloader.delete.complete"));
        }
        recyclerView = view.findViewById(R.id.recyclerViewList);
        emptyImage = view.findViewById(R.id.imgEmpty);
        actionButtonHolder = view.findViewById(R.id.layoutActionButtonHolder);
        deleteSelectedImage = view.findViewById(R.id.imgDeleteSelected);
        downloadSelectedImage = view.findViewById(R.id.imgDownloadSelected);
        selectAllImage = view.findViewById(R.id.imgSelectAll);
        shareSelectedImage = view.findViewById(R.id.imgShareSelected);
        storageAccessLayout = view.findViewById(R.id.layoutStorageAccess);
        storageAccessButton = view.findViewById(R.id.btnStorageAccess);

        swipeRefreshLayout = view.findViewById(R.id.swipeToRefreshList);
        emptyImage.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStatuses();
            }
        });

        // INVISIBLE rather than GONE keeps the holder's layout space, so fading it in later does
        // not shift the grid.
        actionButtonHolder.setVisibility(View.INVISIBLE);
        // Mode 1012 offers download but no delete, and mode 1013 offers delete but no download;
        // other modes keep both buttons.
        if (fromSavedOrUnsaved == 1012) {
            deleteSelectedImage.setVisibility(View.GONE);
        } else if (fromSavedOrUnsaved == 1013) {
            downloadSelectedImage.setVisibility(View.GONE);
        }


        /*
         *<--- Init recyclerView ---->
         */
        adapter = new StatusGridAdapter(this, statuses, fromSavedOrUnsaved);
        // The adapter holds the statuses list by reference, so each notifyDataSetChanged after
        // refilling the list is enough to redraw it.
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Span lookup over the 3-column grid, for example view type 3 at position 0 returns 3 and
        // fills its row, while a view type 1 item returns 1 and shares its row with two others.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items for which getItemViewType(position) returns 3 fill the whole 3-span row; all others take
                // a single cell.
                if (getAdapterStatic(StatusListFragment.this).getItemViewType(position) == 3) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        // First load; in mode 1012 without storage access it returns early, leaving the access
        // prompt that isFolderAccessible showed.
        loadStatuses();

        /*
         *<------ Item on click listener ----->
         */
        adapter.setListener(new StatusGridAdapter.ItemListener() {
            // The tap handler either toggles selection or opens the viewer with the whole list,
            // the tapped position, the current source and the mode.
            @Override
            public void onItemClick(int position, View view) {
                if (selectionMode) {
                    toggleSelectionAt(position);
                    // Deselecting the last selected item ends selection mode through
                    // hideActionButtons.
                    hideActionButtonsIfNoneStatic(StatusListFragment.this);
                    getAdapterStatic(StatusListFragment.this).notifyDataSetChanged();
                } else {
                    Intent statusViewer = new Intent(getActivity(), StatusViewActivity_Saver.class);
                    statusViewer.putExtra(StatusViewActivity_Saver.modelExtra, getStatusesStatic(StatusListFragment.this));
                    statusViewer.putExtra(StatusViewActivity_Saver.positionExtra, position);
                    statusViewer.putExtra(StatusViewActivity_Saver.statusHandlerExtra, statusSource);
                    statusViewer.putExtra("from_saved_or_unsaved", fromSavedOrUnsaved);
                    startActivity(statusViewer);
                }
            }

            @Override
            public void onItemLongClick(int pos) {
                // A long press only enters selection mode, which also marks the pressed item
                // selected; further long presses are ignored until selection mode ends.
                if (selectionMode) {
                    return;
                }
                showActionButtonsAtStatic(StatusListFragment.this, pos);
            }

            @Override
            public void onDownloadClick(int pos) {
                StatusFile status = getStatusesStatic(StatusListFragment.this).get(pos);
                // Items that isDownloaded reports are skipped with no feedback.
                if (!statusSource.isDownloaded(status)) {
                    // The ad counter is counted before the save starts, and only when the host is
                    // a MainActivity_Saver.
                    if (getActivity() instanceof MainActivity_Saver) {
                        ((MainActivity_Saver) getActivity()).incrementAdCounter();
                    }
                    savingInProgress = true;
                    new SaveOneTask(StatusListFragment.this, status).execute();
                }
            }
        });

        /*
         * ----- <action buttons> ----->*/
        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: for example, with 5 items and 3 selected, the first tap
                // selects all 5 and the next tap clears them and leaves selection mode; on an
                // empty list areAllSelected is true, so a tap clears and hides.
                if (areAllSelectedStatic(StatusListFragment.this)) {
                    clearSelectionStatic(StatusListFragment.this);
                    hideActionButtonsStatic(StatusListFragment.this);
                } else {
                    selectAllStatusesStatic(StatusListFragment.this);
                    getAdapterStatic(StatusListFragment.this).notifyDataSetChanged();
                }
            }
        });

        downloadSelectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // SaveAllTask saves only the items whose selected flag is set when its background
                // step runs; the button stays disabled for 1000 ms so repeated taps in that window
                // do nothing.
                new SaveAllTask(StatusListFragment.this).execute();
                view.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 1000);
            }
        });

        shareSelectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The whole list is passed, selected flags included; the button then stays
                // disabled for 1000 ms, like the other action buttons.
                StatusUtils.shareMultiple(getActivity(), getStatusesStatic(StatusListFragment.this));
                view.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 1000);
            }
        });

        deleteSelectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // On Android 11 and later the system shows its own delete confirmation, so the app
                // dialog is skipped; on older versions the dialog confirms first and DeleteTask
                // then deletes the files itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteSelectedStatic(StatusListFragment.this);
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Delete");
                    alertDialog.setMessage("Are you sure you want to delete?");
                    alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new DeleteTask(StatusListFragment.this).execute();
                        }
                    });
                    alertDialog.show();
                }
                // The button is disabled for one second on both branches, even while the dialog or
                // the system request is still open.
                view.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 1000);
            }
        });

        /*
         * ------ <storage access part ----->*/
        // Clicking the container layout forwards to the button
        storageAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap, so the whole prompt area acts like the button and runs
                // requestFolderAccess.
                storageAccessButton.performClick();
            }
        });

        storageAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFolderAccess();
            }
        });
        return view;
    }

    /**
     * Opens the system folder picker on the primary storage volume, starting at Android/media, and
     * shows a hint screen over it; onActivityResult receives the picked tree under
     * FOLDER_REQUEST_CODE.
     */
    public void requestFolderAccess() {
        StorageManager storageManager = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
        // createOpenDocumentTreeIntent requires Android 10, and the intent it returns already
        // carries an INITIAL_URI extra, which is read and rewritten below.
        Intent intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();

        // Get the initial directory from the intent
        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();

        // Remove "/root/" and point the picker at Android/media
        initialUri = initialUri.replace("/root/", "/document/");
        // %3A and %2F are the URL encodings of ':' and '/', so the appended text adds the path
        // Android/media to the document ID.
        initialUri += "%3AAndroid%2Fmedia";
        // Create the new URI
        Uri uri = Uri.parse(initialUri);

        // Update the intent with the new URI
        intent.putExtra("android.provider.extra.INITIAL_URI", uri);

        try {
            // If no picker activity exists, the exception is thrown here, before the hint overlay,
            // so the overlay never appears without a picker under it.
            startActivityForResult(intent, FOLDER_REQUEST_CODE);
            // Hint screen shown on top of the folder picker
            Intent folderHint = new Intent(getActivity(), UseThisFolderClickOverLay_Saver.class);
            startActivity(folderHint);
        } catch (ActivityNotFoundException e) {
            // No folder picker available; nothing to do
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears every selected flag and hides the action buttons, so returning
        // never lands in a half-finished selection.
        exitSelectionMode();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that is swiped out of view while selecting leaves selection mode the same way
        // onPause does.
        if (!isVisibleToUser && selectionMode) {
            exitSelectionMode();
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Notify adapter that data might have changed
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean allowBack() {
        // While selecting, a back press only ends selection mode and returns false to report that
        // the press was used; otherwise it returns true.
        if (selectionMode) {
            exitSelectionMode();
            return false;
        }
        return true;
    }

    @Override
    public void onPageChanged(int mode) {
        // Mode 220 selects the BusinessStatusSource, and 210 or any other value selects the
        // WhatsAppStatusSource.
        if (mode == 210) {
            statusSource = new WhatsAppStatusSource();
        } else if (mode == 220) {
            statusSource = new BusinessStatusSource();
        } else {
            statusSource = new WhatsAppStatusSource();
        }
        // The old source's items are cleared at once, so they are not shown while the new load
        // runs.
        statuses.clear();
        adapter.notifyDataSetChanged();
        loadStatuses();
    }

    public final void exitSelectionMode() {
        clearSelectionStatic(StatusListFragment.this);
        hideActionButtonsStatic(StatusListFragment.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked tree is kept only when its path ends in Android/media; any other folder gets
        // a toast and, on Android 10 and later, reopens the picker.
        if (resultCode == Activity.RESULT_OK && requestCode == FOLDER_REQUEST_CODE) {
            if (data != null) {
                Uri treeUri = data.getData();
                if (treeUri.getPath().endsWith("Android/media")) {
                    // Keeps only the read and write grant bits of the result, which are the flags
                    // takePersistableUriPermission accepts, so the grant lasts across restarts.
                    int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    // The stored tree string is what hasStorageAccess and isFolderAccessible
                    // check, so once it is saved the next load is no longer blocked.
                    MyApplication.getInstance().getPrefs().setMediaTreeUri(treeUri.toString());
                    swipeRefreshLayout.setRefreshing(true);
                    loadStatuses();
                } else {
                    StatusUtils.showToast(getActivity(), "Please select media folder");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestFolderAccess();
                    }
                }
            }
        } else if (requestCode == DELETE_REQUEST_CODE) {
            // With createDeleteRequest the system removes the files itself once the user confirms.
            // RESULT_OK therefore only needs a reload plus the delete broadcast, which reloads
            // mode 1012 lists too, and the end of selection mode.
            if (resultCode == Activity.RESULT_OK) {
                StatusUtils.showToast(getActivity(), "Status deleted");
                loadStatuses();
                Intent i = new Intent("com.status.downloader.delete.complete");
                getActivity().sendBroadcast(i);
                exitSelectionMode();
            } else {
                StatusUtils.showToast(getActivity(), "Delete operation denied");
            }
        }
    }

    // -----<non static methods> ---
    public final void hideActionButtonsIfNone() {
        // Called after each toggle; when no item is still selected, selection mode ends.
        if (!hasSelection()) {
            hideActionButtons();
        }
    }

    public final void hideActionButtons() {
        // Fades the holder out over 300 ms; the holder becomes invisible and the toolbar returns
        // only when the fade ends, but selection mode ends right away below.
        actionButtonHolder.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        actionButtonHolder.setVisibility(View.INVISIBLE);
                        StatusListFragment.setToolbarVisibilityStatic(StatusListFragment.this, View.VISIBLE);
                    }
                })
                .start();
        selectionMode = false;
        adapter.setSelectionMode(selectionMode);
        adapter.notifyDataSetChanged();
    }
    // ----</non static methods> ---

    public final void showActionButtons(int pos) {
        // The toolbar gives way to the action buttons while selecting.
        setToolbarVisibility(View.GONE);
        // Made visible with alpha 0 first, so the fade starts from transparent instead of flashing
        // at full opacity.
        actionButtonHolder.setVisibility(View.VISIBLE);
        actionButtonHolder.setAlpha(0.0f);

        actionButtonHolder.animate()
                .alpha(1.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                    }
                })
                .start();

        selectionMode = true;
        // The long-pressed item becomes the first selection; pos must be a valid index into
        // statuses.
        statuses.get(pos).selected = true;
        adapter.setSelectionMode(selectionMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while storage access is missing, so the toolbar stays hidden behind the access
     * prompt; the cast assumes the host activity is MainActivity_Saver.
     */
    public final void setToolbarVisibility(int visibility) {
        // hasStorageAccess also hides the toolbar itself on Android 10 and later when no tree URI
        // is stored.
        if (!hasStorageAccess()) {
            return; // Don't hide, because no access
        }

        if (getActivity() != null) {
            ((MainActivity_Saver) getActivity()).toolbar.setVisibility(visibility);
        }
    }



    /**
     * Loads statuses off the main thread and passes them to showStatuses; the fragment is held
     * through a WeakReference, so a pending load does not keep a destroyed fragment alive.
     */
    public static class LoadTask extends AsyncTask<Void, Void, ArrayList<StatusFile>> {
        public final int savedMode;
        public final WeakReference<StatusListFragment> fragmentRef;

        public LoadTask(int savedMode, StatusListFragment fragment) {
            this.savedMode = savedMode;
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public ArrayList<StatusFile> doInBackground(Void... voids) {
            if (fragmentRef.get() != null) {
                ArrayList<StatusFile> items = new ArrayList<>();
                // Reads the fragment's current statusSource when the background step runs, so a
                // source swapped in by onPageChanged before then is the one used.
                fragmentRef.get().statusSource.loadStatuses(savedMode, items);
                return items;
            }
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<StatusFile> items) {
            super.onPostExecute(items);
            // A null list means the fragment was gone when the background step ran; in either case
            // nothing is shown.
            if (fragmentRef.get() == null || items == null) {
                return;
            }
            showStatusesStatic(fragmentRef.get(), items);
        }
    }

    /**
     * Saves one status in the background; a non-null Uri from saveStatus means success and a null
     * Uri means failure.
     */
    public static class SaveOneTask extends AsyncTask<Void, Void, Uri> {

        public StatusFile status;

        public final WeakReference<StatusListFragment> fragmentRef;

        public SaveOneTask(StatusListFragment fragment, StatusFile status) {
            fragmentRef = new WeakReference<>(fragment);
            this.status = status;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Uri doInBackground(Void... params) {
            if (fragmentRef.get() != null) {
                return fragmentRef.get().statusSource.saveStatus(status);
            }
            return null;
        }


        @Override
        public void onPostExecute(Uri success) {
            super.onPostExecute(success);
            // Nothing is shown once the fragment or its activity is gone.
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null)
                return;
            // After a successful save, the broadcast reloads lists in mode 1013, selection mode
            // ends, and the new file is passed to the media scanner.
            if (success != null) {
                StatusUtils.showToast(fragmentRef.get().getActivity(), "Status saved");
                Intent i = new Intent("com.status.downloader.download.complete");
                fragmentRef.get().getActivity().sendBroadcast(i);
                exitSelectionFromTask(fragmentRef.get());
                StatusUtils.scanMediaFile(fragmentRef.get().getActivity(), success);
            } else {
                StatusUtils.showToast(fragmentRef.get().getActivity(), "Failed to save");
            }
        }
    }

    /**
     * Saves every selected item that is not already downloaded, behind a modal progress dialog.
     */
    public static class SaveAllTask extends AsyncTask<Void, Void, Boolean> {
        public AlertDialog progressDialog;
        public ArrayList<StatusFile> selectedStatuses;
        public final WeakReference<StatusListFragment> fragmentRef;

        public SaveAllTask(StatusListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            // This is the fragment's own list rather than a copy, so selection changes made before
            // the background step runs still count.
            selectedStatuses = StatusListFragment.getStatusesStatic(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread right after execute, while the fragment that
            // started the task is still attached.
            progressDialog = new AlertDialog.Builder(fragmentRef.get().getActivity()).create();
            progressDialog.setTitle("Saving...");
            progressDialog.setMessage("Wait while saving status...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean success = true;
            for (StatusFile f : selectedStatuses) {
                // Unselected and already downloaded items are skipped, and once the fragment is
                // collected every remaining item is skipped too.
                if (f.selected && fragmentRef.get() != null && !fragmentRef.get().statusSource.isDownloaded(f)) {
                    if (fragmentRef.get() != null) {
                        Uri saved = fragmentRef.get().statusSource.saveStatus(f);
                        if (saved == null) {
                            // One failed item makes the result false, but the loop still tries the
                            // remaining items.
                            success = false;
                        }
                        StatusUtils.scanMediaFile(fragmentRef.get().getActivity(), saved);
                    }
                }
            }
            return success;
        }


        @Override
        public void onPostExecute(Boolean success) {

            super.onPostExecute(success);

            // The dialog is dismissed before the fragment check, so it closes even if the fragment
            // is gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null)
                return;
            // A full success also reloads this list and counts an ad; a partial failure only shows
            // the toast and keeps the selection.
            if (success) {
                StatusUtils.showToast(fragmentRef.get().getActivity(), "Status saved");
                Intent i = new Intent("com.status.downloader.download.complete");
                fragmentRef.get().getActivity().sendBroadcast(i);
                exitSelectionFromTask(fragmentRef.get());
                reloadStatusesStatic(fragmentRef.get());
                FragmentActivity activity = fragmentRef.get().getActivity();
                if (activity instanceof MainActivity_Saver) {
                    ((MainActivity_Saver) activity).incrementAdCounter();
                }
            } else {
                StatusUtils.showToast(fragmentRef.get().getActivity(), "Failed to save some of selected status");
            }
        }
    }

    /**
     * Deletes every selected item directly through StatusUtils.deleteStatus behind a modal
     * progress dialog; this path is used only below Android 11.
     */
    public static class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        public ArrayList<StatusFile> selectedStatuses;
        public AlertDialog progressDialog;
        public final WeakReference<StatusListFragment> fragmentRef;

        public DeleteTask(StatusListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            selectedStatuses = StatusListFragment.getStatusesStatic(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new AlertDialog.Builder(fragmentRef.get().getActivity()).create();
            progressDialog.setTitle("Deleting...");
            progressDialog.setMessage("Wait while deleting...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean success = true;
            try {
                // Waits one second before deleting; if the wait is interrupted, the error is
                // printed and the deletes go ahead.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (StatusFile f : selectedStatuses) {
                if (f.selected) {
                    if (!StatusUtils.deleteStatus(fragmentRef.get().getActivity(), f)) {
                        success = false;
                    }
                }
            }
            return success;
        }


        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Nothing is shown once the fragment or its activity is gone; the dialog went with it.
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null)
                return;
            // The list is reloaded whether all deletes succeeded or not, but selection mode ends
            // only on full success.
            reloadStatusesStatic(fragmentRef.get());
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (success) {
                StatusUtils.showToast(fragmentRef.get().getActivity(), "Status deleted");
                Intent i = new Intent("com.status.downloader.delete.complete");
                fragmentRef.get().getActivity().sendBroadcast(i);
                exitSelectionFromTask(fragmentRef.get());
            } else {
                StatusUtils.showToast(fragmentRef.get().getActivity(), "Failed to delete some of selected status");
            }
        }
    }

    // ---<static methods>
    public static void selectAllStatusesStatic(StatusListFragment fragment) {
        // Each static method forwards to the instance method with the same job, giving the nested
        // static tasks and the listeners one call path into a given fragment.
        fragment.selectAllStatuses();
    }

    public static void deleteSelectedStatic(StatusListFragment fragment) {
        fragment.deleteSelectedMediaStore();
    }

    public static void setToolbarVisibilityStatic(StatusListFragment fragment, int visibility) {
        fragment.setToolbarVisibility(visibility);
    }

    public static void showStatusesStatic(StatusListFragment fragment, ArrayList<StatusFile> statuses) {
        fragment.showStatuses(statuses);
    }

    public static void exitSelectionFromTask(StatusListFragment fragment) {
        fragment.exitSelectionMode();
    }

    public static void reloadStatusesStatic(StatusListFragment fragment) {
        fragment.loadStatuses();
    }

    public static StatusGridAdapter getAdapterStatic(StatusListFragment fragment) {
        return fragment.adapter;
    }

    public static ArrayList<StatusFile> getStatusesStatic(StatusListFragment fragment) {
        return fragment.statuses;
    }

    public static void hideActionButtonsIfNoneStatic(StatusListFragment fragment) {
        fragment.hideActionButtonsIfNone();
    }

    public static void showActionButtonsAtStatic(StatusListFragment fragment, int pos) {
        fragment.showActionButtons(pos);
    }

    public static boolean areAllSelectedStatic(StatusListFragment fragment) {
        return fragment.areAllSelected();
    }

    public static void clearSelectionStatic(StatusListFragment fragment) {
        fragment.clearSelection();
    }

    public static void hideActionButtonsStatic(StatusListFragment fragment) {
        fragment.hideActionButtons();
    }
    // ---</static methods>

    // ---<non-static methods>
    public final void selectAllStatuses() {
        // Only sets the flags; the caller must call notifyDataSetChanged to redraw the rows.
        for (StatusFile f : statuses) {
            f.selected = true;
        }
    }

    /**
     * Builds one MediaStore URI per selected item from its savedPath and sends them all in a
     * single system delete request. createDeleteRequest needs Android 11 and is only reached
     * there. Any exception is printed and reported in a toast, and no request is shown.
     */
    public final void deleteSelectedMediaStore() {
        try {
            List<Uri> uris = new ArrayList<>();

            for (StatusFile f : statuses) {
                if (f.selected) {
                    // MediaStore URI of the saved file
                    Uri mediaUri = StatusUtils.getMediaUri(f.savedPath, getActivity());
                    uris.add(mediaUri);
                }
            }

            PendingIntent pi = MediaStore.createDeleteRequest(
                    getActivity().getContentResolver(),
                    uris
            );

            // Ask the system to confirm the deletion
            startIntentSenderForResult(pi.getIntentSender(), DELETE_REQUEST_CODE, null, 0, 0, 0, null);

        } catch (Exception e) {
            e.printStackTrace();
            StatusUtils.showToast(getActivity(), "Failed to delete some of selected status");
        }
    }

    private void toggleSelectionAt(int position) {
        // position must be a valid index into statuses; the adapter is redrawn by the caller.
        statuses.get(position).selected = !statuses.get(position).selected;
    }

    public final void clearSelection() {
        for (StatusFile f : statuses) {
            f.selected = false;
        }
    }

    /**
     * Returns true on an empty list, because no item can fail the check; for example, flags true,
     * false, true return false at the second item.
     */
    public final boolean areAllSelected() {
        for (StatusFile f : statuses) {
            if (!f.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false on an empty list, and true as soon as any one item is selected.
     */
    public final boolean hasSelection() {
        for (StatusFile f : statuses) {
            if (f.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever the status directory exists, and false only on Android 10 and later in
     * mode 1012 when no tree URI is stored, in which case it also shows the access prompt and
     * hides the toolbar.
     */
    public final boolean isFolderAccessible() {
        // Check basic file access
        if (statusSource.getStatusDir().exists()) {
            return true;
        }

        // Check URI permissions using MyApplication
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                fromSavedOrUnsaved == 1012) {

            // Use MyApplication to check URI permission
            boolean hasUriPermission = !TextUtils.isEmpty(MyApplication.getInstance().getPrefs().getMediaTreeUri());
            if (!hasUriPermission) {
                storageAccessLayout.setVisibility(View.VISIBLE);

                // Hide toolbar when storage access is needed
                if (getActivity() != null) {
                    ((MainActivity_Saver) getActivity()).toolbar.setVisibility(View.GONE);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Like isFolderAccessible but for every mode and without showing the prompt; it still hides
     * the toolbar when it returns false.
     */
    public final boolean hasStorageAccess() {
        // Check file access
        if (statusSource.getStatusDir().exists()) {
            return true;
        }

        // Check URI permission (Android 10+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean hasUriPermission = !TextUtils.isEmpty(
                    MyApplication.getInstance().getPrefs().getMediaTreeUri()
            );

            if (!hasUriPermission) {
                // Hide toolbar when storage access is needed
                if (getActivity() != null) {
                    ((MainActivity_Saver) getActivity()).toolbar.setVisibility(View.GONE);
                }
                return false;
            }
        }

        // Access OK
        return true;
    }

    /**
     * Replaces the list contents with the loaded items and picks the empty-state image from the
     * mode and the source type.
     */
    public final void showStatuses(ArrayList<StatusFile> loaded) {
        // isFolderAccessible runs first, so its prompt and toolbar changes happen before the mode
        // check; in mode 1012 without access the list is emptied and no empty image is shown,
        // because the access prompt takes its place.
        if (!isFolderAccessible() && fromSavedOrUnsaved == 1012) {
            statuses.clear();
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            emptyImage.setVisibility(View.GONE);
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        statuses.clear();
        statuses.addAll(loaded);
        adapter.notifyDataSetChanged();
        if (statuses.isEmpty()) {
            if (fromSavedOrUnsaved == 1012) {
                // An empty mode 1012 list shows the image for the current source type, while other
                // modes show the no-saved image.
                if (statusSource instanceof WhatsAppStatusSource) {
                    emptyImage.setImageResource(R.drawable.ic_empty_open_whatsapp);
                } else {
                    emptyImage.setImageResource(R.drawable.ic_empty_open_whatsapp_business);

                }
            } else {
                emptyImage.setImageResource(R.drawable.ic_empty_no_saved);
            }
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for every reload: the swipe refresh, broadcasts, page changes, the folder grant
     * and the tasks all come through here.
     */
    public final void loadStatuses() {
        // Without access in mode 1012, the spinner stops and the list keeps whatever it held,
        // since nothing is loaded.
        if (!isFolderAccessible() && fromSavedOrUnsaved == 1012) {
            swipeRefreshLayout.setRefreshing(false);
            emptyImage.setVisibility(View.GONE);
            return;
        }
        storageAccessLayout.setVisibility(View.GONE);
        setToolbarVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        // Each call starts a new task; AsyncTask.execute runs tasks one at a time on the default
        // serial executor, so a reload waits behind any save or delete task started earlier, and
        // overlapping reloads are applied in the order they were started.
        new LoadTask(fromSavedOrUnsaved, this).execute();
    }
}
