/*
 * Shows one on/off switch per news category and, on leaving, saves the choices and opens the
 * screen for the first menu. `onCreate` fills `categoryModelsList` and `checkedMap` from saved
 * preferences, or from every menu item switched on. It then builds the adapter, whose switches
 * write back into both of them. Submit, the toolbar back arrow and system back all run
 * `backPressed`. If every category is off, a dialog blocks the exit. Otherwise the map is saved
 * through `DdDataManager`, the lowest-ordered menu's first sub-menu action picks the next
 * activity, and the incoming share and target extras are forwarded to it.
 */
package com.veltavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.models.CategoryModel;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.DdDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements `AnimationListener` so that it can chain the two logo half-flips in `onAnimationEnd`.
 */
public class PreferenceListActivity extends BaseActivity implements Animation.AnimationListener {
    @InjectView(R.id.preference_list)
    ListView mListeView;
    @InjectView(R.id.toolbar)
    Toolbar mToolBar;
    @InjectView(R.id.toolbar_txt)
    HelveticaTextView mToolBarTxt;
    @InjectView(R.id.back_iv)
    ImageView mbackImage;
    @InjectView(R.id.submit_preference)
    HelveticaTextView mSubmit;
    @InjectView(R.id.logo)
    ImageView ddLogo;
    private Context mContext;
    /**
     * Order id of the menu chosen in `onMenuItemsFetched`, sent onward as "main_menu_order".
     */
    private int mOrder;
    private String mFromSliderMenu = "First";
    /**
     * Category name to enabled flag. This map is what gets saved and checked for the all-off case.
     * It is replaced wholesale by the saved map when one exists, and updated by each switch
     * toggle.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<>();
    ArrayList<String> mSelectedMenuList;
    /**
     * Backing rows for the list; a row's index here is its list position and its key in the
     * adapter's `cbStatesMap`.
     */
    private ArrayList<CategoryModel> categoryModelsList = new ArrayList<>();
    private ArrayList<MainMenuItem> mMainMenuItems;
    private int subMenuItemSize;
    /**
     * The next three fields and `openShareDialog` are copied from the incoming intent and passed
     * unchanged to whichever activity is launched.
     */
    private String targetLink;
    private String targetType;
    private String shareTitle;
    private boolean openShareDialog = false;
    private String mPreferenceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferencelist);

        NightOwl.owlAfterCreate(this);

        // Injection must come first because `adapterFunction` and the intent handling below use
        // the injected views.
        ButterKnife.inject(this);
        mContext = this;
        // Must run before `adapterFunction`, since the adapter's constructor copies each row's
        // status at creation.
        addCategoriesToList();
        adapterFunction();

        Intent intent = getIntent();
        if (getIntent().hasExtra("target_link")) {
            mPreferenceList = getIntent().getStringExtra("target_link");
        }
        // Opened as "News Preference": shows the back arrow, hides the submit text and sets the
        // preference title.
        if (getIntent().hasExtra("News Preference")) {
            mFromSliderMenu = getIntent().getStringExtra("News Preference");
            mbackImage.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.GONE);
            mToolBarTxt.setText(mContext.getResources().getString(R.string.preference_txt));
        }
        // Zero insets let the toolbar content start at the left and right edges.
        mToolBar.setContentInsetsAbsolute(0, 0);

        if (intent.hasExtra("sub_menu_item_size")) {
            subMenuItemSize = intent.getIntExtra("sub_menu_item_size", 0);
        }
        if (getIntent().hasExtra("from_share_push_noti")) {
            openShareDialog = getIntent().getBooleanExtra("from_share_push_noti", false);
        }
        if (getIntent().hasExtra("target_link")) {
            targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("target_type")) {
            targetType = getIntent().getStringExtra("target_type");
        }
        if (getIntent().hasExtra("share_title")) {
            shareTitle = getIntent().getStringExtra("share_title");
        }

    }

    private Animation animation1;
    private Animation animation2;
    /**
     * Which logo is shown next. `onAnimationEnd` flips it after every second half.
     */
    private boolean isLogoEnglish = true;

    /**
     * Starts the logo flip loop. Both animations report to this activity, which restarts them from
     * `onAnimationEnd`, so the loop never stops on its own.
     */
    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);

        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of `to_middle` swaps the image and plays `from_middle`; the end of `from_middle`
        // toggles the flag and replays `to_middle`. Trace: the flag starts true, so the first swap
        // shows `dd_eng` and sets a 5000 ms start offset on `animation1`. That offset is never
        // cleared, so each later `to_middle` waits 5 s. The next swap shows `dd_hindi`.
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.dd_eng);
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.dd_hindi);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        } else {
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Binds a new adapter, which snapshots the current `categoryModelsList` states.
     */
    public void adapterFunction() {

        PreferenceAdap preferenceAdap = new PreferenceAdap(this);
        mListeView.setAdapter(preferenceAdap);
        Log.d("mFromSliderMenu", "mFromSliderMenu2");

    }


    @Override
    public ArrayList<MainMenuItem> getAllMenuItems() {
        return super.getAllMenuItems();
    }

    /**
     * With nothing saved, every menu name from `getAllMenuItems` becomes an enabled row. With a
     * saved map, rows follow that map's entries instead. `HashMap` iteration order is unspecified,
     * so row order need not match menu order.
     */
    private void addCategoriesToList() {
        if (DdDataManager.getSavePreference() == null) {
            mMainMenuItems = getAllMenuItems();

            for (int i = 0; i < mMainMenuItems.size(); i++) {
                checkedMap.put(mMainMenuItems.get(i).getMenuName(), true);

                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setmCategoryName(mMainMenuItems.get(i).getMenuName());
                categoryModel.setmCategoryStatus(true);
                categoryModelsList.add(categoryModel);

            }
        } else {
            Log.d("mFromSliderMenu", "mFromSliderMenu3");


            mMainMenuItems = getMenuItems();
            checkedMap = DdDataManager.getSavePreference();
            for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
                String mKey = entry.getKey();
                Boolean mValue = entry.getValue();

                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setmCategoryName(mKey);
                categoryModel.setmCategoryStatus(mValue);
                categoryModelsList.add(categoryModel);

            }
        }


    }




    /**
     * Counts disabled entries. If that count equals the map size, every category is off and the
     * dialog is shown instead of leaving; an empty map also takes this branch, since 0 equals 0.
     * Example: {A=false, B=true} gives a count of 1, which is not 2, so the map is saved and
     * navigation proceeds. `finishAffinity` then closes this activity and the task's activities
     * beneath it.
     */
    public void checkForTick() {
        int count = 0;
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();

            if (value == false) {
                count++;

            }

        }
        if (count == checkedMap.size()) {
            showDialog();
        } else {
            DdDataManager.savePreference(checkedMap);

            fetchingDataFromshared();
            onMenuItemsFetched();
            finishAffinity();

        }


    }

    /**
     * Shared exit path for the submit text, the back arrow and `onBackPressed`, so each way out
     * goes through the all-off check.
     */
    @OnClick(R.id.submit_preference)
    public void backPressed() {
        menuSelectedFunction();
        checkForTick();

    }

    @OnClick(R.id.back_iv)
    public void mbackbutton() {
        backPressed();

    }

    /**
     * Does not call super, so system back never closes the screen without the check.
     */
    @Override
    public void onBackPressed() {
        backPressed();

    }

    /**
     * Warning shown when every category is off; the activity stays open so the user can switch one
     * on. Showing and dismissing are skipped once the activity is finishing.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_not_checked);
        HelveticaTextView mBack = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {
                    dismissOnFlag[0] = true;
                    dialog.dismiss();

                }
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
    }


    public void fetchingDataFromshared() {
        HashMap<String, Boolean> savedHashMap = DdDataManager.getSavePreference();
        for (Map.Entry<String, Boolean> entry : savedHashMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();

        }
    }

    /**
     * Gives up with an error dialog when there are no menus. Otherwise it sorts by order id
     * ascending and acts on the first item, the lowest order id, then breaks. Comparator example:
     * ids 3 and 1 give 3 - 1 = 2 > 0, so id 1 sorts first.
     */
    private void onMenuItemsFetched() {

        ArrayList<MainMenuItem> menuItems = getMenuItems();
        Log.d("First", "PreferenceListFirst");
        if (menuItems == null || menuItems.size() == 0) {
            serverErrorMessage();
            return;
        }
        Collections.sort(menuItems, new Comparator<MainMenuItem>() {
            @Override
            public int compare(MainMenuItem p1, MainMenuItem p2) {
                return p1.getMenuOrderId() - p2.getMenuOrderId(); // Ascending
            }
        });


        for (int i = 0; i < menuItems.size(); i++) {
            int orderId = menuItems.get(i).getMenuOrderId();
            if (orderId == menuItems.get(i).getMenuOrderId()) {
                mOrder = menuItems.get(i).getMenuOrderId();
                ArrayList<SubMenuItem> subMenuItems = menuItems.get(i).getSubMenuItem();
                // A chosen menu with no sub-menus cannot pick a screen, so the error path finishes
                // the activity.
                if (subMenuItems == null || subMenuItems.size() == 0) {
                    serverErrorMessage();
                    return;
                }
                int subMenuItemSize = subMenuItems.size();
                // Only the first sub-menu's action decides the target activity; the sub-menu count
                // goes along as an extra.
                String activityType = subMenuItems.get(0).getSubMenuAction();
                launchActivityBasedOnOrder(subMenuItemSize, activityType);
                break;
            }
        }

    }

    /**
     * Matching ignores case. "Video Live" is routed to the generic pager together with the text,
     * static video, static audio and plain text types. Any other type starts nothing, and
     * `checkForTick` still calls `finishAffinity` afterwards.
     */
    private void launchActivityBasedOnOrder(int subMenuItemSize, String activityType) {
        if (activityType.equalsIgnoreCase("Text News") ||
                activityType.equalsIgnoreCase("Video Static") ||
                activityType.equalsIgnoreCase("Audio Static") ||
                activityType.equalsIgnoreCase("plain text") ||
                activityType.equalsIgnoreCase("Video Live")) {
            launchGenericViewPagerActivity(subMenuItemSize);
        } else if (activityType.equalsIgnoreCase("Weather")) {
            launchWeatherActivity();
        } else if (activityType.equalsIgnoreCase("Twitter Message")) {
            launchTwitterActivity();
        }
    }

    /**
     * Each launcher forwards the menu order, the share flag and the target extras, then finishes
     * this activity so back does not return here.
     */
    private void launchTwitterActivity() {
        Intent intent = new Intent(mContext, TwitterMessagesActivity.class);
        Log.d("Logggg", "Log44");
        intent.putExtra("main_menu_order", mOrder);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    private void launchWeatherActivity() {
        Intent intent = new Intent(mContext, WeatherActivity.class);
        Log.d("Logggg", "Log33");
        intent.putExtra("main_menu_order", mOrder);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    /**
     * Like the generic pager launcher, this also passes "sub_menu_item_size".
     */
    private void launchVideoLiveActivity(int subMenuItemSize) {
        Intent intent = new Intent(mContext, LiveTvActivity.class);
        Log.d("Logggg", "Log22");
        intent.putExtra("main_menu_order", mOrder);
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    private void launchGenericViewPagerActivity(int subMenuItemSize) {
        Intent intent = new Intent(mContext, GenericViewPagerActivity.class);
        Log.d("Logggg", "Log11");
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("main_menu_order", mOrder);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    /**
     * The parameter shadows the `mContext` field. The dialog is returned even when it was not
     * shown because the activity was already finishing.
     */
    @Override
    public Dialog showErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        HelveticaTextView err_text_heading = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        HelveticaTextView mBack = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                errorFlag[0] = true;

            }
        });
        if (mContext != null && !isFinishing()) {

            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows the error dialog and then finishes this activity right away.
     */
    private void serverErrorMessage() {
        showErrorDialog(mContext);
        finish();
    }


    public void menuSelectedFunction() {
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();


        }
    }

    /**
     * List adapter over `categoryModelsList`. `cbStatesMap` maps position to checked state and is
     * rebuilt from the models on construction and on every `notifyDataSetChanged`, so each
     * position from 0 to size-1 has an entry.
     */
    class PreferenceAdap extends BaseAdapter {
        private Context context;
        private HashMap<Integer, Boolean> cbStatesMap = new HashMap<>();

        public PreferenceAdap(Context context) {
            this.context = context;
            for (int i = 0; i < categoryModelsList.size(); i++) {
                if (categoryModelsList.get(i).ismCategoryStatus()) {
                    cbStatesMap.put(i, true);
                } else {
                    cbStatesMap.put(i, false);
                }
            }
        }


        @Override
        public int getCount() {
            return categoryModelsList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryModelsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Re-copies model states after the base notification so that positions added or changed
         * since construction get entries.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (int i = 0; i < categoryModelsList.size(); i++) {
                if (categoryModelsList.get(i).ismCategoryStatus()) {
                    cbStatesMap.put(i, true);
                } else {
                    cbStatesMap.put(i, false);
                }
            }
        }

        /**
         * Reuses recycled rows through the view holder stored in the row's tag, then rebinds the
         * switch's label, listener and checked state for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.preference_text, null);
                holder.mCategorySwitch = (SwitchCompat) convertView.findViewById(R.id.prefer_switch);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Stores the position on the switch itself, so the listener can read which row changed
            // from `buttonView`.
            holder.mCategorySwitch.setTag(R.id.prefer_switch, position);
            holder.mCategorySwitch.setText(categoryModelsList.get(position).getmCategoryName());

            // The listener is replaced before `setChecked` runs below. On a recycled row, the
            // check change then writes to this position's row rather than to the row the view last
            // showed.
            holder.mCategorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps all three stores in step: the model for redraws, `checkedMap` (keyed
                    // by name) for saving and the all-off check, and `cbStatesMap` for rebinding.
                    categoryModelsList.get(position).setmCategoryStatus(isChecked);
                    checkedMap.put(categoryModelsList.get(position).getmCategoryName(), isChecked);
                    cbStatesMap.put((Integer) buttonView.getTag(R.id.prefer_switch), isChecked);


                }
            });
            // Unboxes the stored state; the entry exists because every position is filled when the
            // adapter is built.
            if (cbStatesMap.get(position) == true) {
                holder.mCategorySwitch.setChecked(true);
            } else {
                holder.mCategorySwitch.setChecked(false);
            }

            return convertView;
        }

        /**
         * Holds the row's switch so recycled rows skip `findViewById`.
         */
        private class ViewHolder {
            SwitchCompat mCategorySwitch;

        }

    }
}
