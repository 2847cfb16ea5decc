/*
 * Backs a RecyclerView of audio news rows, filling each row's title and thumbnail from the list it
 * was given and sending list-end and row-tap events back to the owning fragment. The owner may be
 * an AudioNewsFragment or a SearchAudioNewsFragment, and instanceof picks which one's
 * onListEndReached or audioItemClicked is called; any other fragment gets neither callback. Each
 * bind reads the current user's image-loading and night-mode flags, so a change to either shows on
 * the rows bound after it.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.AudioNewsFragment;
import com.veltavan.fragments.SearchAudioNewsFragment;
import com.veltavan.models.AudioNewsObjectModel;
import com.veltavan.models.User;
import com.veltavan.utils.DdDataManager;

import java.util.LinkedList;

/**
 * The adapter keeps the list object it is given, so rows show whatever that list holds when they
 * are bound.
 */
public class AudioFragmentAdapter extends RecyclerView.Adapter <AudioFragmentAdapter.MyViewHolder> {

    private static final String TAG = "RecyclerViewAdapter::";
    Context context;
    private final String type;
    private final Fragment audioNewsFragment;
    LinkedList<AudioNewsObjectModel> listFeed;

    public AudioFragmentAdapter(Context mContext, LinkedList<AudioNewsObjectModel> feeds, String type, Fragment audioNewsFragment) {
        context = mContext;
        this.type = type;
        this.audioNewsFragment = audioNewsFragment;
        this.listFeed = feeds;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_news_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Binding the last row asks the fragment for more items, e.g. with 20 items binding
        // position 19 calls onListEndReached(19); it fires again each time that row is rebound,
        // and never for an empty list.
        if (position == listFeed.size() - 1) {
            if (audioNewsFragment instanceof AudioNewsFragment) {
                ((AudioNewsFragment) audioNewsFragment).onListEndReached(position);
            }
            else if (audioNewsFragment instanceof SearchAudioNewsFragment) {
                ((SearchAudioNewsFragment) audioNewsFragment).onListEndReached(position);
            }
        }

        // Both containers are set visible on every bind; nothing in this adapter hides them.
        holder.imageNews.setVisibility(View.VISIBLE);
        holder.audioLayout.setVisibility(View.VISIBLE);
        // An empty title clears the text the recycled holder still showed.
        if (!listFeed.get(position).getAudioTitle().isEmpty()) {
            holder.audioTitle.setText(listFeed.get(position).getAudioTitle().trim());
        } else {
            holder.audioTitle.setText("");
        }

        // The thumbnail is appended to a fixed base with no separator, so it must carry its own
        // leading path character; a null thumbnail becomes the text "null" in the URL.
        String url = "http://api.newsportal.example" + listFeed.get(position).getAudioThumbnail();

        // With no stored user, images load and night mode stays off.
        User user = DdDataManager.getUser();
        boolean isLoadImage = true;
        boolean isNightMode = false;
        if (user != null) {
            isLoadImage = user.isLoadNewsImageFlag();
            isNightMode = user.isNightModeFlag();
        }

        // With image loading turned off, the recycled row's controller and picture are cleared.
        if (isLoadImage && url != null) {
            // If the full URL fails to load, the raw thumbnail value of this bind is tried directly
            // as the image URI, as the list may change before the load fails.
            final String thumbnail = listFeed.get(position).getAudioThumbnail();
            // Only onFailure acts; the other two callbacks are left empty.
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    FLog.e(getClass(), throwable, "Error loading %s", id);
                    holder.imageView.setImageURI(Uri.parse(thumbnail));
                }
            };

            // A new controller is built on each bind, and setting it on the view replaces the one
            // the recycled holder carried for its earlier row.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(url)).build();
            holder.imageView.setController(controller);
            holder.imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.imageView.setController(null);
        }

        // The colour is set on every bind so a recycled holder does not keep the previous row's
        // colour.
        if (isNightMode) {
            holder.audioTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        else {
            holder.audioTitle.setTextColor(ContextCompat.getColor(context, R.color.text_news_text_color));
        }
    }

    @Override
    public int getItemCount() {
        return listFeed.size();
    }


    /**
     * Inner, not static, so onClick can reach the adapter's fragment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        HelveticaTextView audioTitle;
        SimpleDraweeView imageView;
        RelativeLayout imageNews;
        RelativeLayout audioLayout;

        public MyViewHolder(View view) {
            super(view);
            // The whole row is the click target, not just the title or image.
            view.setOnClickListener(this);
            audioTitle = (HelveticaTextView) view.findViewById(R.id.tvNewsText);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ivNewsImage);
            imageNews = (RelativeLayout) view.findViewById(R.id.imageNews);
            audioLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can be
            // RecyclerView.NO_POSITION while the item is being removed.
            if (audioNewsFragment instanceof AudioNewsFragment) {
                ((AudioNewsFragment) audioNewsFragment).audioItemClicked(getAdapterPosition());
            }
            else if (audioNewsFragment instanceof SearchAudioNewsFragment) {
                ((SearchAudioNewsFragment) audioNewsFragment).audioItemClicked(getAdapterPosition());
            }
        }
    }

}
