/*
 * Shows the same news rows inside the admob adapter library's RecyclerViewAdapterBase, where each
 * row is a RelativeLayout subclass that inflates the row layout into itself. The base class wraps
 * each row in a ViewWrapper; onBindViewHolder unwraps it and calls bind, which fills the row, sets
 * its click listener and signals the end of the list. As an AdmobListener, the adapter rebinds all
 * rows when the ad count changes. The fragment is typed as TextNewsFragment, so its callbacks are
 * called without type tests.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.clockbyte.admobadapter.AdmobFetcherBase;
import com.clockbyte.admobadapter.RecyclerViewAdapterBase;
import com.clockbyte.admobadapter.ViewWrapper;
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
import com.veltavan.fragments.TextNewsFragment;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.models.User;
import com.veltavan.utils.DdDataManager;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

public class RecyclerViewAdapterAdMob extends RecyclerViewAdapterBase<String, RecyclerViewAdapterAdMob.MyViewHolder>
        implements AdmobFetcherBase.AdmobListener {

    private static final String TAG = "RecyclerViewAdapter::";
    /**
     * Shared with the caller; getItemCount and bind read it live, and bind's position indexes
     * straight into it.
     */
    LinkedList<TextNewsObjectsModel> listFeed;

    RequestQueue requestQueue;
    ImageLoader imageLoader;

    Context context;

    private final String type;
    /**
     * Receives click and end-of-list calls from bind; no null check guards it.
     */
    private final TextNewsFragment textNewsFragment;

    /**
     * Stores its arguments only; type must be non-null for bind's equalsIgnoreCase.
     */
    public RecyclerViewAdapterAdMob(Context context, LinkedList<TextNewsObjectsModel> listFeed, String type, TextNewsFragment textNewsFragment) {
        this.listFeed = listFeed;
        this.context = context;
        this.type = type;
        this.textNewsFragment = textNewsFragment;
    }

    @Override
    public void onAdCountChanged() {
        Log.d("RecyclerViewAdsAdapter" , "onAdCountChanged");
        // Rebinds every visible row instead of naming which rows moved.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewWrapper<MyViewHolder> holder, int position) {
        // getView returns the wrapped row, and the position given by the base class becomes an
        // index into listFeed.
        holder.getView().bind(position);
    }

    @Override
    protected MyViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is the same news layout, built from the adapter's context
        // rather than the parent's.
        return new MyViewHolder(context);
    }

    /**
     * Returns null for every position; row data comes from listFeed in bind instead.
     */
    @Override
    public String getItem(int position) {
        return null;
    }


    @Override
    public int getItemCount() {
        return listFeed.size();
    }

    /**
     * A view rather than a ViewHolder: the row layout is inflated into this RelativeLayout, which
     * the base class wraps for reuse.
     */
    public class MyViewHolder extends RelativeLayout {

        HelveticaTextView txtTitle, txtPubDate;
        SimpleDraweeView imageView;
        RelativeLayout imageNews;
        RelativeLayout textLayout;

        public MyViewHolder(Context context) {
            super(context);
            Log.d("MyViewHolder", "inflateCalled:: ");
            // Passing this as root attaches the layout's children to this view, so the
            // findViewById calls below search it.
            inflate(context, R.layout.text_news_list_item, this);
            txtTitle = (HelveticaTextView) findViewById(R.id.tvNewsText);
            txtPubDate = (HelveticaTextView) findViewById(R.id.tvPublishDate);
            imageView = (SimpleDraweeView) findViewById(R.id.ivNewsImage);

            imageNews = (RelativeLayout) findViewById(R.id.imageNews);
            textLayout = (RelativeLayout) findViewById(R.id.relativeLayout);


        }

        public void bind(final int position) {



            // Each bind replaces the listener left from the row's earlier item; it keeps the
            // position from this bind, and only the text area responds, not the image.
            textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textNewsFragment.newsItemClicked(position);
                }
            });

            // With 20 items, binding position 19 calls onListEndReached(19), and each rebind of
            // that row calls it again.
            if (position == listFeed.size() - 1) {
                textNewsFragment.onListEndReached(position);
            }

            imageNews.setVisibility(VISIBLE);
            textLayout.setVisibility(VISIBLE);

            // Encodes and decodes the title with UTF-8, which returns the same text; this branch
            // neither trims nor checks for empty.
            if (type.equalsIgnoreCase("Hindi")) {
                try {
                    // UTF-8 must exist on every Java platform, so the catch only satisfies the
                    // checked exception.
                    String newString = new String(listFeed.get(position).getNewsTitle().getBytes("UTF-8"), "UTF-8");
                    txtTitle.setText(newString);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty title clears the text a recycled row still holds.
                if (!listFeed.get(position).getNewsTitle().isEmpty())
                    txtTitle.setText(listFeed.get(position).getNewsTitle().trim());
                else
                    txtTitle.setText("");
            }
            txtPubDate.setText(listFeed.get(position).getDisplayDate());


            String url = listFeed.get(position).getThumbnailFileLink();
            // A null user leaves the defaults: images load and day colours are used.
            User user = DdDataManager.getUser();
            boolean isLoadImage = true;
            boolean isNightMode = false;
            if (user != null) {
                isLoadImage = user.isLoadNewsImageFlag();
                isNightMode = user.isNightModeFlag();
            }

            // With a null URL or image loading turned off, the recycled row's controller and
            // picture are cleared.
            if (isLoadImage && url != null) {
                // Kept from this bind, as the list may change before the load fails.
                final String thumbnail = listFeed.get(position).getThumbnail();

                // Only failure is acted on; the other two callbacks are empty overrides.
                ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                        // Unlike the plain adapter, which prefixes a host, the thumbnail goes to
                        // setImageURI unchanged.
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                        // The thumbnail value is parsed as a complete URI.
                        imageView.setImageURI(Uri.parse(thumbnail));
                    }
                };
                // Setting this controller replaces the one left on the view from the row's earlier
                // item.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setUri(Uri.parse(url))
                        .build();
                imageView.setController(controller);
                // Both the drawee hierarchy and the plain ImageView are set to centre-crop.
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setController(null);
            }

            // Both branches set both colours, because a reused row keeps whatever colours its last
            // bind gave it.
            if (isNightMode) {
                txtTitle.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
                txtPubDate.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
            } else {
                txtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_news_text_color));
                txtPubDate.setTextColor(ContextCompat.getColor(context, R.color.grey));
            }
        }


    }


}
