/*
 * Binds a linked list of news items to RecyclerView rows, filling each row's title, date and
 * thumbnail and picking text colours for night mode. Each bind reads the current user's settings
 * from DdDataManager, so image loading and colours follow those settings on the next bind. The
 * owning fragment is held as a plain Fragment and tested against TextNewsFragment or
 * SearchTextNewsFragment both when the last row binds and when a row is tapped; any other fragment
 * type gets neither call.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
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
import com.veltavan.fragments.SearchTextNewsFragment;
import com.veltavan.fragments.TextNewsFragment;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.models.User;
import com.veltavan.utils.DdDataManager;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {


    private static final String TAG = "RecyclerViewAdapter::";
    /**
     * Held by reference: items the caller adds appear after a notify call, and getItemCount reads
     * the size live.
     */
    LinkedList<TextNewsObjectsModel> listFeed;

    RequestQueue requestQueue;
    ImageLoader imageLoader;

    Context context;

    /**
     * Compared case-insensitively with "Hindi" in onBindViewHolder to pick how the title is set;
     * must be non-null.
     */
    private final String type;
    /**
     * Receives end-of-list and click calls, but only if it is one of the two fragment classes
     * tested below.
     */
    private final Fragment textNewsFragment;

    public RecyclerViewAdapter(Context context, LinkedList<TextNewsObjectsModel> listFeed, String type, Fragment textNewsFragment) {
        this.listFeed = listFeed;
        this.context = context;
        this.type = type;
        this.textNewsFragment = textNewsFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_news_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Binding the last index asks the fragment for more; with 20 items that is position 19,
        // and rebinding that row, for example after scrolling back, sends the call again.
        if (position == listFeed.size() - 1) {
            if (textNewsFragment instanceof TextNewsFragment)
                ((TextNewsFragment) textNewsFragment).onListEndReached(position);
            else if (textNewsFragment instanceof SearchTextNewsFragment)
                ((SearchTextNewsFragment) textNewsFragment).onListEndReached(position);
        }

        // Set on every bind so a reused row shows both parts whatever state it was left in.
        holder.imageNews.setVisibility(View.VISIBLE);
        holder.textLayout.setVisibility(View.VISIBLE);

        // Encodes and decodes the title with UTF-8, which returns the same text; unlike the other
        // branch, the title is neither trimmed nor checked for empty.
        if (type.equalsIgnoreCase("Hindi")) {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch only satisfies
                // the checked exception.
                String newString = new String(listFeed.get(position).getNewsTitle().getBytes("UTF-8"), "UTF-8");
                holder.txtTitle.setText(newString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // An empty title clears the text a recycled row still holds.
            if (!listFeed.get(position).getNewsTitle().isEmpty())
                holder.txtTitle.setText(listFeed.get(position).getNewsTitle().trim());
            else
                holder.txtTitle.setText("");
        }
        holder.txtPubDate.setText(listFeed.get(position).getDisplayDate());

        String url = listFeed.get(position).getThumbnailFileLink();
        // getUser may return null; the defaults then load images and use day colours.
        User user = DdDataManager.getUser();
        boolean isLoadImage = true;
        boolean isNightMode = false;
        if (user != null) {
            isLoadImage = user.isLoadNewsImageFlag();
            isNightMode = user.isNightModeFlag();
        }

        // With a null URL or image loading turned off, the recycled row's controller and picture
        // are cleared.
        if (isLoadImage && url != null) {
            // Kept from this bind, as the list may change before the load fails.
            final String thumbnail = listFeed.get(position).getThumbnail();

            // Only failure is acted on; the two other callbacks are empty overrides.
            ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                    // The thumbnail is appended straight to the host string, so a value such as
                    // "/img/1.jpg" yields a full URL on that host; setImageURI swaps in a new
                    // request for the failed one.
                    FLog.e(getClass(), throwable, "Error loading %s", id);
                    // Fall back to the thumbnail path on the API host
                    holder.imageView.setImageURI(Uri.parse("http://api.newsapp.example" + thumbnail));
                }
            };
            // Setting this controller replaces the one left on the view from the row's previous
            // item.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(Uri.parse(url))
                    .build();
            holder.imageView.setController(controller);
            // Both the drawee hierarchy's scale type and the plain ImageView's are set to
            // centre-crop.
            holder.imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.imageView.setController(null);
        }

        // Both branches set both colours, since a reused row keeps the colours of its last bind.
        if (isNightMode) {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
            holder.txtPubDate.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
        } else {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_news_text_color));
            holder.txtPubDate.setTextColor(ContextCompat.getColor(context, R.color.grey));
        }
    }

    @Override
    public int getItemCount() {
        return listFeed.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, and sends taps anywhere on the row
     * to the fragment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        HelveticaTextView txtTitle, txtPubDate;
        SimpleDraweeView imageView;
        RelativeLayout imageNews;
        RelativeLayout textLayout;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            txtTitle = (HelveticaTextView) view.findViewById(R.id.tvNewsText);
            txtPubDate = (HelveticaTextView) view.findViewById(R.id.tvPublishDate);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ivNewsImage);

            imageNews = (RelativeLayout) view.findViewById(R.id.imageNews);
            textLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time rather than at bind time,
            // and can be RecyclerView.NO_POSITION (-1) while the adapter is updating.
            if (textNewsFragment instanceof TextNewsFragment)
                ((TextNewsFragment) textNewsFragment).newsItemClicked(getAdapterPosition());
            else if (textNewsFragment instanceof SearchTextNewsFragment)
                ((SearchTextNewsFragment) textNewsFragment).newsItemClicked(getAdapterPosition());


        }
    }
}
