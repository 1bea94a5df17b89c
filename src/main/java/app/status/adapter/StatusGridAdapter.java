/*
 * Shows status files as a grid of thumbnails with optional selection and download controls,
 * forwarding user actions to an ItemListener by adapter position. The constructor's viewType mode
 * decides whether the download icon exists at all (1013 hides it) and whether it reflects download
 * state (1012, checked through the owning fragment's statusSource). The selectionMode flag is read
 * at bind time and on download taps, so cells change appearance only when they are rebound.
 * Thumbnails load through Glide with a position-based placeholder color.
 */
package app.status.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.whatsapp.direct.send.message.without.saving.number.R;

import app.saver.list.StatusListFragment;
import app.status.model.StatusFile;
import app.status.util.ColorUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Grid of status thumbnails. Media types 1 and 2 share one cell layout and differ only by the
 * video badge. Click, long click and download taps go to the listener with the position from getAdapterPosition().
 */
public class StatusGridAdapter extends BaseSaverAdapter {

    /**
     * Held by reference; bindItem reads it by position, including each item's selected flag.
     */
    public ArrayList<StatusFile> items;
    public Context context;
    /**
     * May stay null; every callback checks it before calling.
     */
    public ItemListener listener;
    /**
     * Adapter mode, not a RecyclerView view type: 1012 shows download state, 1013 hides the
     * download icon. The onCreateViewHolder parameter of the same name shadows it.
     */
    public int viewType;
    public boolean selectionMode;
    /**
     * Used for statusSource.isDownloaded in 1012 mode.
     */
    public StatusListFragment fragment;

    public StatusGridAdapter(StatusListFragment fragment, ArrayList<StatusFile> items, int viewType) {
        // Taken from getActivity() once, so the fragment must be attached when the adapter is
        // created.
        this.context = fragment.getActivity();
        this.fragment = fragment ;
        this.items = items;
        this.viewType = viewType;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; cells already on screen keep their look until rebound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).mediaType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both media types use GridHolder, so the cast holds for either.
        if (holder.getItemViewType() == 1 || holder.getItemViewType() == 2) {
            GridHolder.bind((GridHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Here viewType is the item's mediaType, not the adapter mode field.
        if (viewType == 1 || viewType == 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_status_saver_grid_saver, parent, false);
            viewHolder = new GridHolder(view);
        }

        return viewHolder;
    }

    public class GridHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, videoIcon, selectIcon, downloadIcon;
        public View whiteOverlay;

        public GridHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgStatusSaver);
            videoIcon = itemView.findViewById(R.id.imgIfVideo);
            selectIcon = itemView.findViewById(R.id.imgSelectStatusSaver);
            downloadIcon = itemView.findViewById(R.id.imgDownloadStatusList);
            whiteOverlay = itemView.findViewById(R.id.viewWhiteLay);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while getAdapterPosition() reports NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition(), v);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    if (listener != null) listener.onItemLongClick(getAdapterPosition());

                    // Returning true consumes the long press, so its release delivers no click
                    // that would deselect the item again.
                    return true;
                }
            });

            // Here viewType is the adapter mode field; the icon's visibility and listener are set
            // once per holder, and bindItem later changes only visibility, hiding it in selection
            // mode and showing it again for 1012.
            if (viewType == 1013) {

                downloadIcon.setVisibility(View.GONE);
                downloadIcon.setOnClickListener(null);

            } else {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode the icon acts like a tap on the item
                        if (selectionMode) {
                            // performClick runs the item click listener above, which does its own
                            // position check and calls onItemClick.
                            itemView.performClick();
                            return;
                        }

                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        if (listener != null) listener.onDownloadClick(getAdapterPosition());
                    }
                });
            }
        }

        public static void bind(GridHolder viewHolder, int position) {
            viewHolder.bindItem(position);
        }

        public final void bindItem(int position) {
            StatusFile item = items.get(position);
            // The badge follows fileType 102, not mediaType.
            if (item.fileType == 102) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.filePath);
            RequestOptions options = new RequestOptions();
            // The placeholder is a color picked from the position by ColorUtil and shows until the
            // image loads; centerCrop fills the cell by cropping.
            int color = ColorUtil.getColor(position);
            requestBuilder.apply(options.placeholder(color).centerCrop());
            requestBuilder.into(thumbnail);

            // A 1012 cell's icon always gets this item's downloaded or not-downloaded image, also
            // while selection mode below hides it, so it is right when it shows again.
            if (viewType == 1012) {
                if (fragment.statusSource.isDownloaded(item))
                    downloadIcon.setImageResource(R.drawable.ic_download_complete_from_list);
                else downloadIcon.setImageResource(R.drawable.ic_download_from_list);
            }

            // Every branch sets the overlay and select icon both ways, since a recycled holder may
            // still carry the previous item's state.
            if (selectionMode) {
                downloadIcon.setVisibility(View.GONE);
                selectIcon.setVisibility(View.VISIBLE);
                if (item.selected) {
                    whiteOverlay.setVisibility(View.VISIBLE);
                    selectIcon.setColorFilter(ContextCompat.getColor(context, R.color.selected));
                } else {
                    whiteOverlay.setVisibility(View.GONE);
                    selectIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }
            } else {
                whiteOverlay.setVisibility(View.GONE);
                selectIcon.setVisibility(View.GONE);
                // Only 1012 restores the icon hidden during selection mode; under 1013 it stays
                // gone from the constructor.
                if (viewType == 1012) {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Receives adapter positions already checked against NO_POSITION; onDownloadClick fires only
     * outside selection mode and never in mode 1013.
     */
    public interface ItemListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position);

        void onDownloadClick(int position);
    }

}
