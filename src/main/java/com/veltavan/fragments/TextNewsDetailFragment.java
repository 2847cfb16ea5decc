/*
 * Shows one text news item in a pull-to-zoom scroll view: a ViewPager of the hero and slideshow
 * images forms the zoomable header, and the title, summary, date, body and action labels form the
 * scrolling content. onCreateView reads the item from the arguments and calls loadView, which
 * builds the pager, localizes the labels, applies the saved font size and asks the server for
 * bookmark state. When the page becomes visible, setUserVisibleHint logs the view and checks a
 * per-submenu file on external storage. Bookmark, font and share taps send Volley GET requests and
 * update shared fields such as isBookmarked and progressGlobal.
 */
package com.veltavan.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.FullImageActivity;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.adapters.ChooserArrayAdapter;
import com.veltavan.models.BookmarkStatus;
import com.veltavan.models.BrowsedJsonData;
import com.veltavan.models.SlideShowImages;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.models.User;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.ApiUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;
import com.veltavan.utils.Utf8JsonRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextNewsDetailFragment extends BaseFragment {

    private static final String TAG = "TextNewsFragment:: ";
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Bound by the injector; onCreateView sets its header size, and loadView gives it the image
     * pager as zoom view and the details layout as scroll content.
     */
    @InjectView(R.id.pull_scroll_view)
    PullToZoomScrollViewEx mPullScrollView;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Set in onAttach. Every request, inflation and resource lookup here uses it, so those calls
     * need the fragment attached. It is also cast to TextNewsDetailActivity in setFontSizes and
     * bookmarkNews, so the host must be that activity.
     */
    private Context mContext;

    /**
     * Read from the "text_news_detail_item" argument in onCreateView and again in
     * setUserVisibleHint. loadView and logNewsClick dereference it without a null check, so the
     * argument must be present.
     */
    private TextNewsObjectsModel textNewsDetailItem;
    private HelveticaTextView newsBookmark, mShareTn, tnChangeFont;
    private HelveticaTextView tnHeadingTv, tnContentTv, tnShortNewsTv;
    private ImageView bookmarkIv;

    private CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;

    float mRatio = 1.0f;
    int mBaseDist;
    float mBaseRatio;
    float fontsize = 13.0f;
    /**
     * Becomes true when the is_bookmarked response says so or a bookmark call succeeds, and false
     * after a successful removal. The bookmark label's click handler uses it to choose between
     * adding and removing.
     */
    boolean isBookmarked = false;
    static final float STEP = 200;
    /**
     * Seek bar position in the font dialog, snapped to 0, 25 or 50, which setFontSizes maps to
     * small, medium and large; the default 25 matches medium.
     */
    private int progressGlobal = 25;
    private boolean isOkClicked = false;
    /**
     * When mainMenuname is empty, the share and bookmark analytics use the notification label in
     * place of "main-sub".
     */
    private String mainMenuname = "";
    private String subMenuName = "";
    private String subMenuActionUrl = "";
    /**
     * Written by the Fresco listener of whichever image load finishes or fails last, on any page.
     * When offline, an image tap opens the full view only if this is true.
     */
    private boolean isImageLoaded = false;

    private JSONObject mjsonObject;
    private String mFetchDataFromFile = "";
    /**
     * Copied from subMenuActionUrl in logNewsClick before the file check, because storeDataInFile
     * requests this URL.
     */
    private String mBrowsedUrlAction = "";
    private String textFilePath = "";
    private String mBrowsedFolderName = "SamayNews Browsed";
    /**
     * Rebuilt on each file check as "Browsed" plus subMenuName, e.g. subMenuName "Sports" gives
     * "BrowsedSports" inside mBrowsedFolderName.
     */
    private String mBrowsedFileName = "";
    private SubMenuItem mSubMenuItem;

    ArrayList<SlideShowImages> slideShowImages;
    /**
     * Index 0 holds the hero image and later indexes hold the slideshow images, each with the host
     * prefix. The pager's count and loadImage's index both read this list.
     */
    ArrayList<String> slideImages = new ArrayList<String>();

    /**
     * Acts only when the page becomes visible and has arguments: it reloads the item and menu
     * names, makes an existing pager recount its pages, and logs the view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getArguments() != null) {
            textNewsDetailItem = getArguments().getParcelable("text_news_detail_item");
            mainMenuname = getArguments().getString("main_menu_name_extra");
            subMenuName = getArguments().getString("sub_menu_name_extra");
            subMenuActionUrl = getArguments().getString("sub_menu-action_url");
            // The adapter is null until loadView has run, and the visibility hint can arrive
            // before onCreateView.
            if (mCustomPagerAdapter != null) {
                mCustomPagerAdapter.notifyDataSetChanged();
            }
            logNewsClick();
        }
    }

    /**
     * Runs only for a signed-in user. It builds the log URL from the user id and news id, e.g.
     * user "42" and news 7 give .../log_news_view/42/7/. Before sending, it points
     * mBrowsedUrlAction at the submenu feed and checks the browsed file. The response and any
     * error are ignored.
     */
    private void logNewsClick() {
        if (DdDataManager.getUser() != null) {
            String url = String.format("http://api.news.example/dd_api_v1/log_news_view/%s/%s/",
                    DdDataManager.getUser().getUserId(), textNewsDetailItem.getId());
            // Must come before fetchJSonDatFromSDFile, since any storeDataInFile call it makes
            // requests this URL.
            mBrowsedUrlAction = subMenuActionUrl;
            fetchJSonDatFromSDFile();
            Log.d("CheckAllDetails::", "Log URL:" + textNewsDetailItem.getNewsTitle() + "   " + textNewsDetailItem.getDisplayDate() + "   "+textNewsDetailItem.getImageLink()+"   "+textNewsDetailItem.getFullDesc());
            Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // Queued on the shared request queue; it completes asynchronously after this method
            // returns.
            DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
        }
    }


    /**
     * Requests the submenu feed and saves each entry of its "objects" array whose "id" equals the
     * current item's id through BrowsedJsonData.saveData under subMenuName. A missing "objects"
     * key or a non-integer id throws JSONException, which is caught and ends the loop. Network
     * errors are ignored.
     */
    public void storeDataInFile() {

        Utf8JsonRequest requestbrowsed = new Utf8JsonRequest(Request.Method.GET, mBrowsedUrlAction, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("objects");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Compares int ids; if the feed lists the same id twice, each copy is
                        // saved.
                        if (jsonObject.getInt("id") == textNewsDetailItem.getId()) {
                            BrowsedJsonData.saveData(mContext, jsonObject, subMenuName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestbrowsed);
    }

    /**
     * Parses one line of the browsed file as a JSON array of TextNewsObjectsModel. If no entry
     * carries the current item's id, it requests and saves the item. A line that is not a JSON
     * array makes Gson throw, and the caller's catch absorbs that and stops reading.
     */
    public void fetchDataFromFileFunction(String data) {
        boolean isNotStored = true;
        Type listType = new TypeToken<List<TextNewsObjectsModel>>() {
        }.getType();
        Gson gson = new Gson();

        List<TextNewsObjectsModel> posts = gson.fromJson(data, listType);

        if (isNotStored) {
            for (int i = 0; i < posts.size(); i++) {
                // Any matching id marks the item as stored; the loop still checks the remaining
                // entries.
                if (posts.get(i).getId() == textNewsDetailItem.getId()) {
                    isNotStored = false;
                }
            }
        }

        // Only fetch and store the news if it is not already in the browsed file
        if (isNotStored) {
            storeDataInFile();
            Log.d("AlreadyStoredInfile::", "newData");
        }
    }

    /**
     * Looks for externalStorage/SamayNews Browsed/Browsed<subMenuName>. If the file is missing, it
     * queues the download. That response is delivered later on the main thread, so the existence
     * check that follows still fails, and reading happens only when the file existed beforehand.
     */
    private void fetchJSonDatFromSDFile() {

        mBrowsedFileName = "Browsed" + subMenuName;
        File root = new File(Environment.getExternalStorageDirectory(), mBrowsedFolderName);

        File file = new File(root, mBrowsedFileName);
        if (!file.exists()) {
            storeDataInFile();
        }

        if (file.exists()) {

            File myDir = new File(Environment.getExternalStorageDirectory(), mBrowsedFolderName);

            Log.e("Testing111", "Starting to read");
            BufferedReader br = null;
            try {

                //The :INPUT
                br = new BufferedReader(new FileReader(file));

                //The output : StringBuilder
                StringBuilder sb = new StringBuilder();
                //The temporary read line
                String line;

                // Each line is handled on its own, so the file is expected to hold one JSON array
                // per line, and every line lacking the id queues another fetch.
                while ((line = br.readLine()) != null) {
                    //Appending the read line
                    sb.append(line);
                    mFetchDataFromFile = line;
                    fetchDataFromFileFunction(mFetchDataFromFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //This will be executed in any case
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; ButterKnife then binds the scroll view and progress bar from
        // this tree.
        View view = inflater.inflate(R.layout.fragment_text_news_detail, null);

        // Must run before loadView, which calls setZoomView and setScrollContentView on
        // mPullScrollView.
        ButterKnife.inject(this, view);

        if (getArguments() != null) {
            textNewsDetailItem = getArguments().getParcelable("text_news_detail_item");
        }

        // Without arguments the item stays null and loadView dereferences it, so callers must pass
        // "text_news_detail_item".
        loadView(textNewsDetailItem);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // The header keeps a 13:9 shape at full screen width, e.g. width 1080 gives 9 * (1080 /
        // 13.0) = 747.69, truncated to 747 px high.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (9.0F * (screenWidth / 13.0F)));
        mPullScrollView.setHeaderLayoutParams(headerLayoutParams);

        return view;
    }

    /**
     * A signed-out user gives an empty user id in the URL. The literal "Text News", space
     * included, goes into the path as the content type. Only a true answer changes the icon and
     * label; a false answer leaves the not-bookmarked defaults that loadView set.
     */
    private void fetchIsBookmarked(int newsId, final HelveticaTextView newsBookmark) {
        String userId = "";
        User user = DdDataManager.getUser();
        if (user != null) {
            userId = user.getUserId();
        }

        String url = String.format("http://api.news.example/dd_api_v1/is_bookmarked/%s/%s/%s/", userId, "Text News", newsId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson maps the whole response onto BookmarkStatus; errors are ignored, so
                // isBookmarked stays false.
                BookmarkStatus bookmarkStatus = new Gson().fromJson(response.toString(), BookmarkStatus.class);
                isBookmarked = bookmarkStatus.isBookmarked();
                if (isBookmarked) {
                    bookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmarked_icon));
                    checkLanguage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Runs only for a signed-in user and shows the progress bar until either callback hides it. A
     * "success" status, compared ignoring case, resets the icon, the flag and the label in the
     * item's language, and records false under the item's id in the activity's static
     * bookmarkedList. Any other status changes nothing and shows no dialog.
     */
    private void removeFromBookmarked(final TextNewsObjectsModel textNewsDetailItem) {

        if (DdDataManager.getUser() != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            String url = String.format("http://api.news.example/dd_api_v1/remove_bookmark/%s/%s/%s/", DdDataManager.getUser().getUserId(),
                    "Text News", textNewsDetailItem.getId());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    mProgressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A missing "status" key throws JSONException, which is caught and leaves
                        // the bookmark state unchanged.
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            bookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmark_icon));
                            isBookmarked = false;
                            newsBookmark.setText(mContext.getResources().getString(
                                    textNewsDetailItem.getLanguage().equals("Hindi") ? R.string.bookmark_hi : R.string.bookmark));

                            TextNewsDetailActivity.bookmarkedList.put(textNewsDetailItem.getId(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    // The error dialog depends on connectivity: when online, the failure is shown
                    // as a network error dialog, and otherwise showErrorDialog is used.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else {
                        showErrorDialog(mContext);
                    }
                }
            });

            DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Requires a non-null item whose slideshow list, language and full description are non-null.
     * It fills slideImages, builds the pager and content views, localizes the labels, applies the
     * saved font size, wires the font, share and bookmark taps, and starts the bookmark status
     * request.
     */
    private void loadView(final TextNewsObjectsModel textNewsDetailItem) {

        // The adapter reads slideImages live in getCount, and setAdapter is called only after the
        // list is filled.
        mCustomPagerAdapter = new CustomPagerAdapter(mContext);

        slideShowImages = textNewsDetailItem.getSlideShowImages();
        Log.d("ImagesText", "Show"+textNewsDetailItem.getSlideShowImages());
        slideImages.add("http://api.news.example" + textNewsDetailItem.getImageLink());
        Log.d("ImagLink", "HeroImage"+textNewsDetailItem.getImageLink());
        for (int i = 0; i < slideShowImages.size(); i++) {
            slideImages.add("http://api.news.example" + slideShowImages.get(i).getSlideImage());
        }

        // Both layouts are inflated without a parent, then handed to the scroll view as its zoom
        // view and content view.
        View imageItemLayout = LayoutInflater.from(mContext).inflate(R.layout.viewpager_detailspage_layout, null, false);
        View detailsItemLayout = LayoutInflater.from(mContext).inflate(R.layout.fragment_text_news_content, null, false);
        mViewPager = (ViewPager) imageItemLayout.findViewById(R.id.text_news_viewpager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mPullScrollView.setZoomView(imageItemLayout);
        Log.d("notifyDataSetChanged","notifyDataSetChanged");
        mPullScrollView.setScrollContentView(detailsItemLayout);

        newsBookmark = (HelveticaTextView) detailsItemLayout.findViewById(R.id.news_bookmark);
        bookmarkIv = (ImageView) detailsItemLayout.findViewById(R.id.bookmark_iv);
        mShareTn = (HelveticaTextView) detailsItemLayout.findViewById(R.id.share_text_news);
        tnChangeFont = (HelveticaTextView) detailsItemLayout.findViewById(R.id.change_font_text_news);

        // Only the exact string "Hindi" selects the Hindi labels and the "hi" locale; any other
        // language gets English.
        if (textNewsDetailItem.getLanguage().equals("Hindi")) {
            AndroidUtils.setLocale("hi", mContext);
            newsBookmark.setText(mContext.getString(R.string.bookmark_hi));
            mShareTn.setText(mContext.getString(R.string.share_hi));
            tnChangeFont.setText(mContext.getString(R.string.font_hi));
        } else {
            AndroidUtils.setLocale("en", mContext);
            newsBookmark.setText(mContext.getString(R.string.bookmark));
            mShareTn.setText(mContext.getString(R.string.share));
            tnChangeFont.setText(mContext.getString(R.string.font));
        }

        tnShortNewsTv = (HelveticaTextView) detailsItemLayout.findViewById(R.id.text_news_short_desc_tv);
        tnShortNewsTv.setText(textNewsDetailItem.getShortDesc());

        tnHeadingTv = (HelveticaTextView) detailsItemLayout.findViewById(R.id.tn_heading_tv);
        tnHeadingTv.setText(textNewsDetailItem.getNewsTitle());

        HelveticaTextView tnPublishedDateTv = (HelveticaTextView) detailsItemLayout.findViewById(R.id.tn_published_date_tv);
        tnPublishedDateTv.setText(textNewsDetailItem.getDisplayDate());

        tnContentTv = (HelveticaTextView) detailsItemLayout.findViewById(R.id.tn_content);
        // The body is set only when non-empty. Each newline is doubled to leave a blank line
        // between paragraphs, then trimmed, e.g. "A\nB\n" becomes "A\n\nB\n\n" and then "A\n\nB".
        if (!textNewsDetailItem.getFullDesc().isEmpty()) {
            String content = textNewsDetailItem.getFullDesc().replace("\n", "\n\n").trim();
            tnContentTv.setText(content);
        }

        //fontSize

        if (DdDataManager.getFontSize().equals("small")) {
            // A saved value other than small, medium or large leaves the sizes from the layout.
            setFontToSmall();
        } else if (DdDataManager.getFontSize().equals("medium")) {
            setFontToMedium();
        } else if (DdDataManager.getFontSize().equals("large")) {
            setFontToLarge();
        }

        // Opens a title-less dialog with a seek bar preset to the saved size. The change listener
        // is attached after show, so the preset does not pass through it.
        tnChangeFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isOkClicked = false;
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_font);


                final SeekBar fontBar = (SeekBar) dialog.findViewById(R.id.font_bar);
                TextView okTv = (TextView) dialog.findViewById(R.id.ok_tv);

                // The range 0–50 has three stops, 0, 25 and 50, for small, medium and large.
                fontBar.setMax(50);

                // If the saved size is none of the three, progressGlobal keeps its previous value
                // and the bar stays at its default.
                if (DdDataManager.getFontSize().equals("small")) {
                    progressGlobal = 0;
                    fontBar.setProgress(0);

                } else if (DdDataManager.getFontSize().equals("medium")) {
                    progressGlobal = 25;
                    fontBar.setProgress(25);

                } else if (DdDataManager.getFontSize().equals("large")) {
                    progressGlobal = 50;
                    fontBar.setProgress(50);

                }

                // Only OK applies progressGlobal; closing the dialog any other way leaves the font
                // unchanged.
                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOkClicked = true;
                        setFontSizes();
                        dialog.dismiss();
                    }
                });
                dialog.show();


                fontBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Records raw progress, including the calls to setProgress made during
                        // snapping, which fire this again with the snapped value.
                        progressGlobal = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Snaps on release: 1–12 goes to 0, 13–37 to 25 and 38–50 to 50, e.g. 30
                        // becomes 25 and 40 becomes 50; 0 matches no branch and stays 0.
                        if (progressGlobal > 0 && progressGlobal <= 12) {
                            progressGlobal = 0;
                            seekBar.setProgress(progressGlobal);
                        } else if (progressGlobal > 12 && progressGlobal <= 25) {
                            progressGlobal = 25;
                            seekBar.setProgress(progressGlobal);
                        } else if (progressGlobal > 25 && progressGlobal <= 37) {
                            progressGlobal = 25;
                            seekBar.setProgress(progressGlobal);
                        } else if (progressGlobal > 37 && progressGlobal <= 50) {
                            progressGlobal = 50;
                            seekBar.setProgress(progressGlobal);
                        }
                    }
                });
            }
        });
        // Opens the share chooser and logs a share event labelled "main-sub", e.g. "News-World",
        // or with the notification label when there is no main menu name.
        mShareTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareDialog();
                if (!mainMenuname.isEmpty()) {
                    GAUtils.logShareEvent(mContext.getString(R.string.share_news), mainMenuname + "-" + subMenuName, textNewsDetailItem.getNewsTitle());
                } else {
                    GAUtils.logShareEvent(mContext.getString(R.string.share_news), mContext.getString(R.string.notification), textNewsDetailItem.getNewsTitle());
                }

            }
        });

        // Sent on every loadView; until its response arrives, isBookmarked is false, so an early
        // tap tries to add a bookmark.
        fetchIsBookmarked(textNewsDetailItem.getId(), newsBookmark);
        newsBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBookmarked) {
                    if (!mainMenuname.isEmpty()) {
                        GAUtils.logBookmarkEvent(mContext.getString(R.string.bookmark_news), mainMenuname + "-" + subMenuName, textNewsDetailItem.getNewsTitle());
                    } else {
                        GAUtils.logBookmarkEvent(mContext.getString(R.string.bookmark_news), mContext.getString(R.string.notification), textNewsDetailItem.getNewsTitle());
                    }
                    // Adding checks connectivity first; removal skips that check and relies on its
                    // error callback.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        bookmarkNews(textNewsDetailItem);
                    } else {
                        showErrorDialog(mContext);
                    }
                } else {
                    removeFromBookmarked(textNewsDetailItem);
                }
            }
        });
    }

    /**
     * A missing user hides both the bookmark label and icon, and an available user shows both.
     */
    private void showHideBookmark(HelveticaTextView newsBookmark, ImageView bookmarkIv) {
        boolean isUserAvailable = checkUserAvailable();
        if (!isUserAvailable) {
            newsBookmark.setVisibility(View.GONE);
            bookmarkIv.setVisibility(View.GONE);
        } else {
            newsBookmark.setVisibility(View.VISIBLE);
            bookmarkIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads slideImages[i] into the view unless a signed-in user has the news-image flag off;
     * signed-out users always load. i must be a valid index into slideImages, which the pager
     * position is. The listener records the outcome in isImageLoaded.
     */
    private void loadImage(final SimpleDraweeView tnImageView,
                           final TextNewsObjectsModel textNewsDetailItem, final int i) {

        User user = DdDataManager.getUser();
        boolean shouldLoadImage = true;
        if (user != null) {
            shouldLoadImage = user.isLoadNewsImageFlag();
        }
        if (shouldLoadImage) {
            ControllerListener controllerListener = new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    isImageLoaded = true;

                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    isImageLoaded = false;
                }

                @Override
                public void onRelease(String id) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder().
                    setControllerListener(controllerListener).
                    setUri(Uri.parse(slideImages.get(i))).build();

            tnImageView.setController(controller);
        }
    }

    /**
     * Maps progressGlobal to a saved preference, a server log label ("min", "mid" or "high") and
     * this page's text sizes, then asks the host activity to refresh its pager. Any other value
     * does nothing.
     */
    private void setFontSizes() {

        if (progressGlobal == 0) {

            DdDataManager.saveFontSize("small");
            logFont("min");
            setFontToSmall();
           ((TextNewsDetailActivity)mContext).refreshPager();

        } else if (progressGlobal == 25) {


            DdDataManager.saveFontSize("medium");
            logFont("mid");
            setFontToMedium();
            ((TextNewsDetailActivity) mContext).refreshPager();

        } else if (progressGlobal == 50) {

            DdDataManager.saveFontSize("large");
            logFont("high");
            setFontToLarge();
            ((TextNewsDetailActivity)mContext).refreshPager();

        }
    }

    private void setFontToSmall() {

        // Dimension resources are read in pixels, so COMPLEX_UNIT_PX keeps them from being scaled
        // a second time.
        tnShortNewsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_short_desc_ts_small));
        tnHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_heading_ts_small));
        tnContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_content_ts_small));
    }

    private void setFontToMedium() {
        tnShortNewsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_short_desc_ts_medium));
        tnHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_heading_ts_medium));
        tnContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_content_ts_medium));
    }

    private void setFontToLarge() {
        tnShortNewsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_short_desc_ts_large));
        tnHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_heading_ts_large));
        tnContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_content_ts_large));
    }

    /**
     * Runs only for a signed-in user, e.g. "mid" gives .../set_font/<userId>/mid/; the response
     * and errors are ignored.
     */
    private void logFont(String logFontName) {
        Log.d("TextNewsDetailsFragment::", "logFont::");
        if (DdDataManager.getUser() != null) {
            String url = String.format("http://api.news.example/dd_api_v1/set_font/%s/%s/", DdDataManager.getUser().getUserId(), logFontName);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
        }
    }

    /**
     * Shows the progress bar until a callback hides it. Success needs an exact, case-sensitive
     * "success". It then sets the flag, updates the icon and label unless the host is finishing,
     * and records true in the activity's bookmarkedList. Any other status shows the failure
     * dialog.
     */
    private void bookmarkNews(final TextNewsObjectsModel textNewsDetailItem) {
        mProgressBar.setVisibility(View.VISIBLE);
        String userId = "";
        User user = DdDataManager.getUser();
        if (user != null) {
            userId = user.getUserId();
        }


        String url = String.format("http://api.news.example/dd_api_v1/bookmark_text_news/%s/%s/", userId, textNewsDetailItem.getId());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        isBookmarked = true;

                        //this check is added to prevent crash
                        if (!((TextNewsDetailActivity)mContext).isFinishing()) {
                            bookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmarked_icon));
                            checkLanguage();
                        }

                        TextNewsDetailActivity.bookmarkedList.put(textNewsDetailItem.getId(), true);
                    } else {
                        // Uses the fragment's own getResources, which throws if the fragment is no
                        // longer attached when the response arrives.
                        showDialog(mContext, getResources().getString(R.string.failed_to_bookmark));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
            }
        });

        DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Sets the "bookmarked" label in the item's language, using the same "Hindi" test as loadView.
     */
    private void checkLanguage() {
        if (textNewsDetailItem.getLanguage().equals("Hindi")) {
            newsBookmark.setText(mContext.getResources().getString(R.string.bookmarked_hi));
        } else {
            newsBookmark.setText(mContext.getResources().getString(R.string.bookmarked));
        }
    }

    /**
     * Does nothing without an item. It lists every activity that accepts ACTION_SEND with
     * text/plain and records one package name per activity, so a package with two share targets
     * appears twice. Two or more entries show a list dialog; exactly one launches directly; none
     * does nothing.
     */
    public void shareDialog() {
        if (textNewsDetailItem != null) {
            List<String> packages = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
            int count = 0;
            List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            // A copy kept in the same order as packages, so a dialog position indexes both lists
            // alike.
            resInfosNew.addAll(resInfos);
            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                count = 0;
                for (ResolveInfo info : resInfos) {
                    count++;
                    String packageName = info.activityInfo.packageName;
                    packages.add(packageName);
                }
            }

            if (packages.size() > 1) {
                ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext,
                        android.R.layout.select_dialog_item, android.R.id.text1,
                        packages);

                HelveticaTextView titleTextView = new HelveticaTextView(mContext);
                titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
                titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                // The left padding comes from a dimension resource, with fixed 30 px top and
                // bottom.
                titleTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
                // Helvetica.otf must exist in assets, or createFromAsset throws.
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Helvetica.otf");
                titleTextView.setTypeface(tf);

                new AlertDialog.Builder(mContext).setCustomTitle(titleTextView).setAdapter(adapter,

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // The tapped row's position picks both the package name and its
                                // matching activity.
                                invokeApplication(packages.get(item), resInfosNew.get(item));
                            }
                        }).show();
            } else if (packages.size() == 1) {
                invokeApplication(packages.get(0), resInfos.get(0));
            }

        }
    }

    /**
     * Every branch builds the same text, the title, a blank line, then the source line, e.g.
     * "Rain" gives "Rain\n\nSource : Daily News". The explicit component and package send the
     * intent only to the chosen activity.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {
        String shareText = "";
        if (packageName.contains("com.twitter.android")) {
            shareText = textNewsDetailItem.getNewsTitle() + "\n\n" + "Source : Daily News";
        } else if (packageName.contains("fr.slvn.mms") || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging")) {
            shareText = textNewsDetailItem.getNewsTitle() + "\n\n" + "Source : Daily News";
        } else {
            shareText = textNewsDetailItem.getNewsTitle() + "\n\n" + "Source : Daily News";
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName,
                resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The subject is the title with " | DailyNews" appended.
        intent.putExtra(Intent.EXTRA_SUBJECT, textNewsDetailItem.getNewsTitle() + " | DailyNews");
        intent.setPackage(packageName);
        startActivity(intent);

    }

    /**
     * Inner adapter that shares the fragment's slideImages and textNewsDetailItem, giving one page
     * per image URL.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is read live, so a change to slideImages needs notifyDataSetChanged.
            return slideImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page roots must be RelativeLayout, the root of fragment_text_news_image, or this
            // cast throws.
            return view == ((RelativeLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
            // pages that already exist.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View itemView = mLayoutInflater.inflate(R.layout.fragment_text_news_image, container, false);
            final SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.text_news_iv);

            loadImage(imageView, textNewsDetailItem, position);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // image click
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        User user = DdDataManager.getUser();
                        if (user == null || user.isLoadNewsImageFlag()) {
                            Intent intent = new Intent(mContext, FullImageActivity.class);
                            intent.putExtra("image_url", slideImages.get(position));
                            startActivity(intent);
                        } else {
                            Dialog dialog = showLoadImagesReminder(mContext);
                            // On dismiss, if turnOnFlag[0] is set, the load-images flag is updated
                            // through ApiUtils and this page's image load is retried.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (turnOnFlag[0]) {
                                        //call api to turn on image flag
                                        ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                                        loadImage(imageView, textNewsDetailItem, position);
                                    }
                                }
                            });
                        }
                    } else {
                        // isImageLoaded is shared by all pages, so it reflects the most recent
                        // load on any page, not only this one.
                        if (isImageLoaded) {
                            Intent intent = new Intent(mContext, FullImageActivity.class);
                            intent.putExtra("image_url", slideImages.get(position));
                            startActivity(intent);
                        } else {
                            showErrorDialog(mContext);
                        }
                    }
                }
            });

            // The page must be added to the container before it is returned; destroyItem removes
            // the same view.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

}
