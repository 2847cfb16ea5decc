/*
 * Binds a list of TwitterItem objects to list rows for either a TwitterFragment or a
 * SearchTwitterFragment, chosen by constructor. getView reuses rows through a ViewHolder kept in
 * the view's tag, fills heading, message, time and an optional media image, and tells the owning
 * fragment when the last row is bound. Image loading and text colours follow the current User's
 * flags from DdDataManager, read again on every bind and click. Tapping the image opens
 * FullImageActivity, or shows the fragment's reminder dialog when image loading is off and
 * refreshes the list if the flag was turned on.
 */
package com.veltavan.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.FullImageActivity;
import com.veltavan.activities.TwitterMessagesActivity;
import com.veltavan.fragments.SearchTwitterFragment;
import com.veltavan.fragments.TwitterFragment;
import com.veltavan.models.TwitterItem;
import com.veltavan.models.User;
import com.veltavan.utils.ApiUtils;
import com.veltavan.utils.DdDataManager;

import java.util.ArrayList;

public class TwitterAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<TwitterItem> twitterItems;
    /**
     * Reassigned at the start of every getView, so it only refers to the row being bound during
     * that call.
     */
    private ViewHolder viewHolder;
    /**
     * Each constructor sets only one of these two fragment fields and leaves the other null, so
     * the code picks the owner by null checks.
     */
    private TwitterFragment mTwitterFragment;
    private SearchTwitterFragment mSearchTwitterFragment;

    public TwitterAdapter(Context context, ArrayList<TwitterItem> twitterItems, TwitterFragment twitterFragment) {
        this.mContext = context;
        this.twitterItems = twitterItems;
        mTwitterFragment = twitterFragment;
    }

    public TwitterAdapter(Context context, ArrayList<TwitterItem> twitterItems, SearchTwitterFragment twitterFragment) {
        this.mContext = context;
        this.twitterItems = twitterItems;
        mSearchTwitterFragment = twitterFragment;
    }


    @Override
    public int getCount() {
        return twitterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return twitterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated and its child views looked up once, then stored in the tag so
        // recycled rows skip findViewById.
        if(view == null) {
            view = View.inflate(mContext, R.layout.fragment_twitter_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mHeading = (HelveticaTextView)view.findViewById(R.id.twitter_heading);
            viewHolder.mMessage = (HelveticaTextView) view.findViewById(R.id.twitter_msg);
            viewHolder.mDateTime = (HelveticaTextView)view.findViewById(R.id.twitter_date_time);
            viewHolder.mNewsImage = (SimpleDraweeView)view.findViewById(R.id.twitter_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // Binding the last row, for example position 19 of 20 items, reports that position to
        // whichever fragment owns the adapter; with neither set nothing happens.
        if(position == twitterItems.size()-1) {
            if(mTwitterFragment != null) {
                mTwitterFragment.onListEndReached(position);
            } else if(mSearchTwitterFragment != null) {
                mSearchTwitterFragment.onListEndReached(position);
            }
        }
        viewHolder.mHeading.setText(twitterItems.get(position).getSource());
        String twitterMessage;
        // getOtherUrl must not be null; a non-empty value goes on its own line, so text "Hi" and
        // url "u" show as "Hi\nu".
        if(!twitterItems.get(position).getOtherUrl().isEmpty()) {
           twitterMessage = twitterItems.get(position).getTwitterText() + "\n" + twitterItems.get(position).getOtherUrl();
        } else {
            twitterMessage = twitterItems.get(position).getTwitterText();
        }
        viewHolder.mMessage.setText(twitterMessage);
        viewHolder.mDateTime.setText(twitterItems.get(position).getDisplayDateTime());
        if(!twitterItems.get(position).getMediaUrl().isEmpty()) {
            // With no user, images load by default.
            User user = DdDataManager.getUser();
            boolean isLoadImage = true;
            if(user != null) {
                isLoadImage = user.isLoadNewsImageFlag();
            }
            viewHolder.mNewsImage.setVisibility(View.VISIBLE);
            if(isLoadImage) {
                viewHolder.mNewsImage.setImageURI(Uri.parse(twitterItems.get(position).getMediaUrl()));
            } else {
                // Clearing the controller drops any image left on a recycled row while the view
                // stays visible.
                viewHolder.mNewsImage.setController(null);
            }
        } else {
            // Rows without a media URL hide the image entirely.
            viewHolder.mNewsImage.setVisibility(View.GONE);
        }
        // The listener captures the final position, so each tap reads the item bound to this row
        // at bind time and rereads the user flag at tap time.
        viewHolder.mNewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = DdDataManager.getUser();
                if (user == null || user.isLoadNewsImageFlag()) {
                    Intent intent = new Intent(mContext, FullImageActivity.class);
                    intent.putExtra("image_url", twitterItems.get(position).getMediaUrl());
                    mContext.startActivity(intent);
                } else {
                    Dialog dialog;
                    if(mTwitterFragment != null) {
                        dialog = mTwitterFragment.showLoadImagesReminder(mContext);
                    } else {
                        // Relies on one of the two fragment fields being non-null, which each
                        // constructor guarantees.
                        dialog = mSearchTwitterFragment.showLoadImagesReminder(mContext);
                    }
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // After the dialog closes, a true turnOnFlag[0] on the owning fragment
                            // sends the flag update and calls notifyDataSetChanged so every row
                            // binds again with the new setting.
                            if(mTwitterFragment != null) {
                                if(mTwitterFragment.turnOnFlag[0]) {
                                    // mContext must be a TwitterMessagesActivity here, or the cast
                                    // fails.
                                    ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                                    ((TwitterMessagesActivity)mContext).notifyNavigationDrawer();
                                    notifyDataSetChanged();
                                }
                            } else {
                                if(mSearchTwitterFragment.turnOnFlag[0]) {
                                    ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });

                }
            }
        });

        // Colours are set on every bind, in both branches, because a recycled row keeps whatever
        // colours it had before; night mode is off when there is no user.
        boolean isNightMode = false;
        User user = DdDataManager.getUser();
        if(user != null) {
            isNightMode  = user.isNightModeFlag();
        }
        if(isNightMode) {
            Log.d("TwitterAdapter", "isNightMode");
            viewHolder.mHeading.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.mDateTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.mHeading.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            viewHolder.mDateTime.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            viewHolder.mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_black));
        }

        return view;
    }

    public class ViewHolder {
        HelveticaTextView mHeading;
        HelveticaTextView mMessage;
        HelveticaTextView mDateTime;
        SimpleDraweeView mNewsImage;
    }
}
