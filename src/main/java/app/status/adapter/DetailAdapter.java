/*
 * Shows status files in a list, one per cell, building either a zoomable image cell or a video
 * player cell from each file's mediaType. getItemViewType reports the mediaType,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands the
 * position to that holder. The holder then reads the shared items list and loads the file path
 * through Glide. The image holder switches touch interception on the hosting RecyclerView so zoom
 * and pan gestures stay with the image.
 */
package app.status.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.ortiz.touchview.TouchImageView;
import com.whatsapp.direct.send.message.without.saving.number.R;

import app.status.model.StatusFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class DetailAdapter extends BaseSaverAdapter {

    /**
     * Held by reference, not copied; both holders index into it by adapter position when binding.
     */
    public ArrayList<StatusFile> items;
    public Context context;
    /**
     * List that hosts these cells; image cells toggle its touch interception while the user zooms
     * or pans.
     */
    public RecyclerView recyclerView;

    public DetailAdapter(Context context, ArrayList<StatusFile> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Values 1 and 2 pick the image and video layouts in onCreateViewHolder; only those two
        // get a holder.
        return items.get(position).mediaType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder.getItemViewType(). This must agree with the mediaType used in onCreateViewHolder,
        // or the cast below fails.
        if (holder.getItemViewType() == 1) {
            ImageHolder.bind((ImageHolder) holder, position);
        } else if (holder.getItemViewType() == 2) {
            VideoHolder.bind((VideoHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_details_image_saver, parent, false);
            holder = new ImageHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_details_video_saver, parent, false);
            holder = new VideoHolder(view);
        }
        return holder;
    }

    /**
     * Cell for mediaType 1 showing the file in a TouchImageView.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        public TouchImageView image;

        @SuppressLint("ClickableViewAccessibility")
        public ImageHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgDetails);
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean processEvent = true;
                    // While zooming or panning, keep the parent list from intercepting the gesture
                    if (event.getPointerCount() >= 2 || view.canScrollHorizontally(1) && view.canScrollHorizontally(-1)) {
                        // Since && binds tighter than ||, this holds for any multi-touch, or for
                        // one finger when the image can still scroll both left and right, e.g.
                        // zoomed in and away from either edge; at an edge one direction is false,
                        // so the list may take the swipe.
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                || event.getAction() == MotionEvent.ACTION_MOVE) {
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            // Returning false leaves the event unconsumed, so the TouchImageView's
                            // own zoom and pan handling receives it.
                            processEvent = false;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Releasing lets the list intercept gestures again for the next touch.
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    // True consumes the event before the view's own touch handling sees it.
                    return processEvent;
                }
            });
        }

        /**
         * Static entry point used by onBindViewHolder; delegates to bindItem on the given holder.
         */
        public static void bind(ImageHolder holder, int position) {
            holder.bindItem(position);
        }

        /**
         * Decodes the file to a Bitmap with default options and sets it on the image once Glide
         * delivers it through a plain target instead of into(view).
         */
        public final void bindItem(int position) {
            StatusFile item = items.get(position);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap();

            requestBuilder.load(item.filePath);
            RequestOptions options = new RequestOptions();

            requestBuilder.apply(options);
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap b, Transition<? super Bitmap> transition) {
                    image.setImageBitmap(b);
                }
            });
        }
    }

    /**
     * Cell for mediaType 2 wrapping a JZ video player and a separate play/pause area.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        public JZVideoPlayerStandard player;

        public VideoHolder(View view) {
            super(view);
            player = view.findViewById(R.id.jzVideoPlayer);
            // Taps on this area, not on the player itself, drive start, pause and resume.
            View playPause = view.findViewById(R.id.layoutPlayPauseVideo);
            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Branches on the player's currentState field. When not started, startVideo() is called on this
                    // player; while playing and in any other state, static JZVideoPlayer methods are called, which are
                    // not tied to this instance.
                    if (player.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL) {
                        player.startVideo();
                    } else if (player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        JZVideoPlayer.goOnPlayOnPause();
                    } else {
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                }
            });
        }

        public static void bind(VideoHolder holder, int position) {
            holder.bindItem(position);
        }

        public final void bindItem(int position) {
            StatusFile item = items.get(position);

            // The player is set up with the file path, and then the same path is loaded into
            // player.thumbImageView with fitCenter() options.
            player.setUp(item.filePath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(item.filePath);
            RequestOptions options = new RequestOptions();
            // fitCenter scales the whole image to fit inside the thumbnail view without cropping.
            requestBuilder.apply(options.fitCenter());
            requestBuilder.into(player.thumbImageView);
        }
    }
}
