/*
 * Binds VideoNewsObjectModel entries to RecyclerView rows for either a VideoNewsFragment or a
 * SearchVideoNewsFragment, held as a plain Fragment and told apart with instanceof.
 * onBindViewHolder sizes the first row larger than the rest, shows title and a relative publish
 * time when present, and loads the thumbnail according to the current User's image and night-mode
 * flags. MyViewHolder forwards taps on a row to the fragment's videoItemClicked, and binding the
 * last row notifies the fragment through onListEndReached. A fragment of any other type gets
 * neither call.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.SearchVideoNewsFragment;
import com.veltavan.fragments.VideoNewsFragment;
import com.veltavan.models.User;
import com.veltavan.models.VideoNewsObjectModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DdDataManager;

import java.util.ArrayList;

public class VideoNewsAdapter extends RecyclerView.Adapter<VideoNewsAdapter.MyViewHolder> {

    private static final String TAG = "VideoNewsAdapter::";
    ArrayList<VideoNewsObjectModel> videos;
    Context mContext;
    float[] floats = new float[4];
    Fragment videoNewsFragment;

    /**
     * The fragment should be a VideoNewsFragment or SearchVideoNewsFragment; any other type still
     * binds rows but gets no end-of-list or click callbacks.
     */
    public VideoNewsAdapter(Context context, ArrayList<VideoNewsObjectModel> videos, Fragment fragment) {
        this.mContext = context;
        this.videoNewsFragment = fragment;
        this.videos = videos;
        floats[0] = 3;
        floats[1] = 3;
        floats[2] = 0;
        floats[3] = 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Binding the last row, for example position 9 of 10 videos, reports that position to the
        // owning fragment.
        if(position == videos.size() -1 ) {
            if(videoNewsFragment instanceof VideoNewsFragment) {
                ((VideoNewsFragment) videoNewsFragment).onListEndReached(position);
            } else if(videoNewsFragment instanceof SearchVideoNewsFragment)  {
                ((SearchVideoNewsFragment)videoNewsFragment).onListEndReached(position);
            }
        }
        holder.tvPubTxt.setVisibility(View.VISIBLE);
        // The sizes come from integer resources and go straight into LayoutParams, so they are
        // pixel values; row 0 gets its own image height and play-icon size. Both branches set
        // every size and call requestLayout because recycled holders keep the sizes of the row
        // they showed before.
        if (position == 0) {
            holder.imageView.getLayoutParams().height = mContext.getResources().
                    getInteger(R.integer.vid_first_image_height);
            holder.playVideo.getLayoutParams().height = mContext.getResources().
                    getInteger(R.integer.play_vid_first_image_size);
            holder.playVideo.getLayoutParams().width = mContext.getResources().
                    getInteger(R.integer.play_vid_first_image_size);
            holder.imageView.requestLayout();
            holder.playVideo.requestLayout();
        } else {
            holder.imageView.getLayoutParams().height = mContext.getResources().
                    getInteger(R.integer.vid_general_image_height);
            holder.playVideo.getLayoutParams().height = mContext.getResources().
                    getInteger(R.integer.play_vid_general_size);
            holder.playVideo.getLayoutParams().width = mContext.getResources().
                    getInteger(R.integer.play_vid_general_size);
            holder.imageView.requestLayout();
            holder.playVideo.requestLayout();
        }
        // getVideoTitle must not be null; an empty title hides the view, otherwise the trimmed
        // title is shown.
        if (videos.get(position).getVideoTitle().isEmpty()) {
            holder.txtTitle.setVisibility(View.GONE);
        } else {
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(videos.get(position).getVideoTitle().trim());
        }
        // Visibility depends on getDisplayDate, but the text is computed from getPublishDate.
        if(videos.get(position).getDisplayDate().isEmpty()) {
            holder.tvPubTxt.setVisibility(View.GONE);
        } else {
            String timeAgoString = getTimeAgoString(videos.get(position).getPublishDate());
            holder.tvPubTxt.setVisibility(View.VISIBLE);
            holder.tvPubTxt.setText(timeAgoString);
        }
        // The thumbnail value is a path appended to a fixed base address.
        String url = "http://api.news-service.example" + videos.get(position).getVideoThumbnail();
        User user = DdDataManager.getUser();
        // With no user, both flags stay true: images load and night colours apply.
        boolean isLoadImage = true;
        boolean isNightModeSwitch = true;
        if(user != null) {
            isLoadImage = user.isLoadNewsImageFlag();
            isNightModeSwitch = user.isNightModeFlag();
        }
        // When loading is on, the placeholder also serves as the failure image with the same
        // center crop; when off, only the placeholder is set and no request is made.
        if (isLoadImage) {
            holder.imageView.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.placeholder_image), ScalingUtils.ScaleType.CENTER_CROP);
            holder.imageView.getHierarchy().setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.placeholder_image), ScalingUtils.ScaleType.CENTER_CROP);
            holder.imageView.setImageURI(Uri.parse(url));
        } else {
            holder.imageView.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.placeholder_image), ScalingUtils.ScaleType.CENTER_CROP);
        }
        if(isNightModeSwitch) {
            holder.videoContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
            holder.tvPubTxt.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.videoContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvPubTxt.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
        }
        // Arguments run top-left, top-right, bottom-right, bottom-left, so only the top corners
        // get a radius of 3.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(3, 3, 0, 0);
        holder.imageView.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Converts the publish date string to milliseconds, then hands it to AndroidUtils.getTimeAgo
     * for a relative label built with the context.
     */
    private String getTimeAgoString(String publishDate) {
        long publishDateMilliSec = AndroidUtils.getDateInMillis(publishDate);
        return AndroidUtils.getTimeAgo(publishDateMilliSec, mContext);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        HelveticaTextView txtTitle;
        HelveticaTextView tvPubTxt;
        SimpleDraweeView imageView;
        ImageView playVideo;
        RelativeLayout videoContainer;

        public MyViewHolder(View view) {
            super(view);
            // The whole row is the click target, with this holder as its listener.
            view.setOnClickListener(this);
            txtTitle = (HelveticaTextView) view.findViewById(R.id.tvNewsText);
            tvPubTxt = (HelveticaTextView) view.findViewById(R.id.tvPubTxt);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ivNewsImage);
            playVideo = (ImageView) view.findViewById(R.id.play_vid);
            videoContainer = (RelativeLayout) view.findViewById(R.id.video_layout);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at the moment of the tap rather than
            // when it was bound; RecyclerView returns NO_POSITION if the item was removed and
            // layout has not caught up.
            if(videoNewsFragment instanceof VideoNewsFragment) {
                ((VideoNewsFragment) videoNewsFragment).videoItemClicked(getAdapterPosition());
            } else if(videoNewsFragment instanceof SearchVideoNewsFragment) {
                ((SearchVideoNewsFragment)videoNewsFragment).videoItemClicked(getAdapterPosition());
            }
        }
    }


}
