/*
 * Builds the rows of a slide-out menu list from SlideMenuItems, where menu type 1 is an item row
 * and type 2 a section header. getView inflates or reuses a row, then binds it: item rows are
 * either "plain_view" (text with a remote image or a local drawable, highlighted when its name
 * matches the selected name) or "toggle_view" (a switch whose click flips a flag on the user held
 * by DdDataManager). Colours follow that user's night-mode flag, and when no user is stored,
 * background and text colours are left as they were. Switch clicks send the new flag through the
 * SlideDrawer, update the switch and the user, then save the user back.
 */
package com.veltavan.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.asha.nightowllib.NightOwl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.LiveTvActivity;
import com.veltavan.activities.TwitterMessagesActivity;
import com.veltavan.activities.WeatherActivity;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.models.SlideMenuItems;
import com.veltavan.models.User;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.NotificationsUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class SlideMenuAdapter extends BaseAdapter {
    private final static String TAG = "SlideMenuAdapter::";
    private final Context mContext;
    private final ArrayList<SlideMenuItems> mSlideMenuItems;
    /**
     * Compared case-insensitively with each item's menu name to pick the highlighted row and to
     * hide the divider of the row just above it.
     */
    private final String mSelectedMenuItem;
    /**
     * Receives flag updates, shows the notification dialog and exposes dismissOnFlag, which the
     * dialog's dismiss listener reads and then resets.
     */
    private final SlideDrawer slideDrawer;
    /**
     * Passed to NightOwl, and cast to the concrete activity whose type mContext matches, so this
     * branch relies on both referring to the same activity.
     */
    private final Activity mActivity;

    public SlideMenuAdapter(Context context, ArrayList<SlideMenuItems> mSlidemenuItems, String mSelectedMenuItem, SlideDrawer slideDrawer, Activity mActivity) {
        this.mContext = context;
        this.mSlideMenuItems = mSlidemenuItems;
        this.mSelectedMenuItem = mSelectedMenuItem;
        this.slideDrawer = slideDrawer;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the menu type: 1 builds an item row, 2 a header, and any other value
        // falls to the default branches below.
        return mSlideMenuItems.get(position).getMenuType();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per entry, so ListView's rule that each view type lies between 0 and this
        // count minus one holds only while every menu type is below the list size.
        return mSlideMenuItems.size();
    }

    @Override
    public int getCount() {
        return mSlideMenuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mSlideMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries are inserted or removed.
        return position;
    }

    /**
     * One layout, menu_list_item, holds both the plain and the toggle sub-rows; binding shows one
     * and hides the other, so a recycled row can switch between them.
     */
    class ViewHolder {
        RelativeLayout plainView;
        HelveticaTextView menuTextplain;
        SimpleDraweeView menuImagePlain;
        SwitchCompat menuSwitch;
        RelativeLayout toggleView;
        ImageView menuImageToggle;
        View dividerView;
        View selectorView;
    }

    /**
     * Views of a header row, built from menu_list_header.
     */
    class SectionViewHolder {
        HelveticaTextView headerText;
        RelativeLayout mHeaderContent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SectionViewHolder sectionHolder = null;

        // The row type chooses both how a recycled view's tag is read and how the row is bound.
        int rowType = mSlideMenuItems.get(position).getMenuType();
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for its type and tagged with its holder, so later reuse skips the
        // findViewById lookups.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 1:
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.menu_list_item, null);
                    holder.plainView = (RelativeLayout) convertView.findViewById(R.id.plain_view);
                    holder.menuImagePlain = (SimpleDraweeView) convertView.findViewById(R.id.menu_image);
                    holder.menuTextplain = (HelveticaTextView) convertView.findViewById(R.id.menu_text);
                    holder.toggleView = (RelativeLayout) convertView.findViewById(R.id.toggle_view);
                    holder.menuImageToggle = (ImageView) convertView.findViewById(R.id.menu_image_toggle);
                    holder.menuSwitch = (SwitchCompat) convertView.findViewById(R.id.menu_switch);
                    holder.dividerView = convertView.findViewById(R.id.divider_view);
                    holder.selectorView = convertView.findViewById(R.id.selector_view);
                    convertView.setTag(holder);
                    break;

                case 2:
                    sectionHolder = new SectionViewHolder();
                    convertView = mInflater.inflate(R.layout.menu_list_header, null);
                    sectionHolder.headerText = (HelveticaTextView) convertView.findViewById(R.id.header_text);
                    sectionHolder.mHeaderContent = (RelativeLayout) convertView.findViewById(R.id.menu_header);
                    convertView.setTag(sectionHolder);
                    break;

                // Rows of any other type get the item layout without a tag; holder stays null and
                // the binding switch below leaves them untouched.
                default:
                    convertView = mInflater.inflate(R.layout.menu_list_item, null);
                    break;
            }
        } else {
            // The tag is cast by the current row's type, which matches because ListView only hands
            // back a convertView of the same view type.
            switch (rowType) {
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;

                case 2:
                    sectionHolder = (SectionViewHolder) convertView.getTag();
                    break;

                default:
                    break;
            }
        }

        String viewType = mSlideMenuItems.get(position).getMenuViewType();
        switch (rowType) {
            case 1:
                // The last row has no follower, so its divider keeps whatever visibility the
                // recycled view last had. Example: for [A(1), B(1, selected), H(2)], A hides its
                // divider because B is selected, and B hides its divider because H is a header.
                if ((position + 1) < mSlideMenuItems.size()) {
                    //This removes the divider line in case only divider line of header view is to be shown.
                    if (mSlideMenuItems.get(position + 1).getMenuType() == 2) {
                        holder.dividerView.setVisibility(View.GONE);
                    }
                    //This removes the divider above the selected item.
                    else if (mSlideMenuItems.get(position + 1).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
                        holder.dividerView.setVisibility(View.GONE);
                    } else
                        holder.dividerView.setVisibility(View.VISIBLE);
                }

                // Switching on a String throws NullPointerException if the view type is null.
                switch (viewType) {
                    case "plain_view": {
                        holder.plainView.setVisibility(View.VISIBLE);
                        holder.toggleView.setVisibility(View.GONE);
                        holder.menuTextplain.setText(mSlideMenuItems.get(position).getMenuName());

                        if (DdDataManager.getUser() != null) {
                            if(!DdDataManager.getUser().isNightModeFlag())
                                holder.menuTextplain.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
                            else
                                holder.menuTextplain.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }

                        // A non-empty image path is appended to the fixed base URL and loaded by
                        // the SimpleDraweeView; an empty path falls to the local drawable below.
                        if (!mSlideMenuItems.get(position).getMenuImage().isEmpty()) {
                            final String url = "http://api.portal.example" + mSlideMenuItems.get(position).getMenuImage();
                            holder.menuImagePlain.setImageURI(Uri.parse(url));
                            if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selected_menu_item_color));
                                holder.selectorView.setVisibility(View.VISIBLE);
                            } else {
                                holder.selectorView.setVisibility(View.GONE);
                                // An unselected row must reset its background, because a recycled
                                // view may still carry the selected colour; this happens only when
                                // a user is stored.
                                if (DdDataManager.getUser() != null) {
                                    if(!DdDataManager.getUser().isNightModeFlag())
                                        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                                    else
                                        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                                }
                            }
                        } else {
                            if (DdDataManager.getUser() != null) {
                                if(!DdDataManager.getUser().isNightModeFlag())
                                    convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                                else
                                    convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                            }

                            //if the item has no image url then display the local drawable.
                            holder.menuImagePlain.setImageDrawable(mSlideMenuItems.get(position).getMenuImageDrawable());

                            // Among entries without an image path, only "Feedback" gets the
                            // selected highlight and selector bar; the others hide the bar.
                            if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Feedback")) {
                                if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {

                                    convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selected_menu_item_color));
                                    holder.selectorView.setVisibility(View.VISIBLE);
                                } else {

                                    holder.selectorView.setVisibility(View.GONE);
                                    if (DdDataManager.getUser() != null) {
                                        if(!DdDataManager.getUser().isNightModeFlag())
                                            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                                        else
                                            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                                    }
                                }
                            } else {
                                holder.selectorView.setVisibility(View.GONE);
                            }

                        }
                        break;
                    }

                    // Toggle rows set their colours before showing the switch; without a stored
                    // user the colours are not touched.
                    case "toggle_view": {
                        if (DdDataManager.getUser() != null) {
                            if(!DdDataManager.getUser().isNightModeFlag())
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                            else
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                            if(!DdDataManager.getUser().isNightModeFlag())
                                holder.menuSwitch.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
                            else
                                holder.menuSwitch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        holder.toggleView.setVisibility(View.VISIBLE);
                        holder.plainView.setVisibility(View.GONE);
                        holder.menuImageToggle.setImageDrawable(mSlideMenuItems.get(position).getMenuImageDrawable());
                        holder.menuSwitch.setText(mSlideMenuItems.get(position).getMenuName());

                        // holder is reassigned earlier in the method, so the anonymous listener
                        // needs this final copy to capture it.
                        final ViewHolder finalHolder = holder;
                        // The listener is replaced on every bind, so a recycled switch always acts
                        // for the current position.
                        holder.menuSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The switch toggles itself before this listener runs; each branch
                                // then sets it explicitly from the negated stored flag, so the
                                // switch and the user stay in step.
                                User user = DdDataManager.getUser();
                                if (user == null) {
                                    return;
                                }

                                if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Load Images")) {
                                    // The new value is the stored flag negated: stored true sends
                                    // false to the server, unchecks the switch and stores false.
                                    final boolean isChecked = DdDataManager.getUser().isLoadNewsImageFlag();
                                    slideDrawer.updateFlagsAPI(!isChecked, "Load Images");
                                    finalHolder.menuSwitch.setChecked(!isChecked);
                                    user.setLoadNewsImageFlag(!isChecked);

                                    // Turning images off saves the start of the current local day,
                                    // so a tap at any hour records that day at 00:00:00.000.
                                    if (!user.isLoadNewsImageFlag()) {
                                        Calendar cal = Calendar.getInstance();
                                        cal.set(Calendar.HOUR_OF_DAY, 0);
                                        cal.set(Calendar.MINUTE, 0);
                                        cal.set(Calendar.SECOND, 0);
                                        cal.set(Calendar.MILLISECOND, 0);
                                        DdDataManager.saveHistoryDate(cal.getTimeInMillis());
                                    }
                                } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Notification")) {


                                    final boolean isChecked = DdDataManager.getUser().isPushMessageFlag();
                                    // Below API 18 the system notification setting is not checked
                                    // and the flag simply flips.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        final boolean isDefaultNotificationChecked = NotificationsUtils.isNotificationEnabled(mContext);
                                        // Turning notifications on while system notifications are
                                        // off changes no flag; the dialog decides. On dismiss, a
                                        // set dismissOnFlag[0] opens the notification settings,
                                        // otherwise the switch is unchecked; the flag is then
                                        // cleared for the next dialog.
                                        if (!isChecked) {
                                            if (!isDefaultNotificationChecked) {
                                                final Dialog dialog = slideDrawer.showDialog(mContext, mContext.getString(R.string.enable_noti_txt));
                                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        if (slideDrawer.dismissOnFlag[0]) {
                                                            slideDrawer.showNotificationSettings();
                                                        } else {
                                                            finalHolder.menuSwitch.setChecked(false);
                                                        }
                                                        slideDrawer.dismissOnFlag[0] = false;
                                                    }
                                                });

                                            } else {
                                                slideDrawer.updateFlagsAPI(!isChecked, "Notification");
                                                finalHolder.menuSwitch.setChecked(!isChecked);
                                                user.setPushMessageFlag(!isChecked);
                                            }
                                        } else {
                                            slideDrawer.updateFlagsAPI(!isChecked, "Notification");
                                            finalHolder.menuSwitch.setChecked(!isChecked);
                                            user.setPushMessageFlag(!isChecked);
                                        }
                                    } else {
                                        slideDrawer.updateFlagsAPI(!isChecked, "Notification");
                                        finalHolder.menuSwitch.setChecked(!isChecked);
                                        user.setPushMessageFlag(!isChecked);
                                    }
                                } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Night Mode")) {
                                    // Night mode flips the flag, restyles the activity through
                                    // NightOwl, tells the matching activity, and rebinds every row
                                    // so the colours above are applied again.
                                    final boolean isChecked = DdDataManager.getUser().isNightModeFlag();
                                    slideDrawer.updateFlagsAPI(!isChecked, "Night Mode");
                                    finalHolder.menuSwitch.setChecked(!isChecked);
                                    user.setNightModeFlag(!isChecked);
                                    NightOwl.owlNewDress(mActivity);

                                    if (mContext instanceof GenericViewPagerActivity) {
                                        GenericViewPagerActivity genericViewPagerActivity = (GenericViewPagerActivity) mActivity;
                                        genericViewPagerActivity.notifyNightModeSwitch();
                                    } else if (mContext instanceof LiveTvActivity) {
                                        LiveTvActivity liveTvActivity = (LiveTvActivity) mActivity;
                                        liveTvActivity.notifyNightModeSwitch();
                                    } else if (mContext instanceof TwitterMessagesActivity) {
                                        TwitterMessagesActivity twitterMessagesActivity = (TwitterMessagesActivity) mActivity;
                                        twitterMessagesActivity.notifyNightModeSwitch();
                                    } else if (mContext instanceof WeatherActivity) {
                                        WeatherActivity weatherActivity = (WeatherActivity) mActivity;
                                        weatherActivity.notifyNightModeSwitch();
                                    }

                                    SlideMenuAdapter.this.notifyDataSetChanged();
                                }

                                // Runs after every branch, including the dialog path where the
                                // user's flag was left unchanged.
                                DdDataManager.saveUser(user);
                            }
                        });

                        // Binding sets the switch from the stored user; without a user the
                        // recycled switch keeps its previous state.
                        if (DdDataManager.getUser() != null) {
                            if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Load Images")) {
                                holder.menuSwitch.setChecked(DdDataManager.getUser().isLoadNewsImageFlag());
                            } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Notification")) {
                                // On API 18 and later the stored flag becomes the AND of the app
                                // flag and the system setting: app flag true with system
                                // notifications off stores false and leaves the switch off.
                                final boolean isChecked = DdDataManager.getUser().isPushMessageFlag();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    final boolean isDefaultNotificationChecked = NotificationsUtils.isNotificationEnabled(mContext);
                                    // The switch is on only if both the app flag and system notifications are enabled
                                    if (isChecked && isDefaultNotificationChecked) {
                                        // The server update below is sent on every bind of this
                                        // row, not only when the value changes.
                                        DdDataManager.getUser().setPushMessageFlag(true);
                                        holder.menuSwitch.setChecked(true);
                                    } else {
                                        DdDataManager.getUser().setPushMessageFlag(false);
                                        holder.menuSwitch.setChecked(false);
                                    }
                                    DdDataManager.saveUser(DdDataManager.getUser());
                                    slideDrawer.updateFlagsAPI(DdDataManager.getUser().isPushMessageFlag(), "Notification");
                                } else {
                                    holder.menuSwitch.setChecked(isChecked);
                                }

                            } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Night Mode")) {
                                holder.menuSwitch.setChecked(DdDataManager.getUser().isNightModeFlag());
                            }
                        }

                        break;

                    }

                    default:
                        break;
                }
                break;

            // Header rows take their text from the menu name and a fixed header background,
            // whatever the night-mode flag.
            case 2:

                sectionHolder.headerText.setText(mSlideMenuItems.get(position).getMenuName());
                sectionHolder.mHeaderContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.menu_header_color));
                Log.d("mSlideMenuItems", "getMenuName::" + mSlideMenuItems.get(position).getMenuName().toString());
                break;
            default:
                break;
        }
        return convertView;
    }
}
