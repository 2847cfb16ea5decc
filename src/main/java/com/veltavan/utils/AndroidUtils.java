package com.veltavan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.widget.TextView;

import com.veltavan.models.User;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for device facts, network state, dates and the $-tokens of the feed URLs. Dates
 * exchanged with the server use API_DATE_FORMAT in the device's time zone.
 */
public class AndroidUtils {

    private static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fills the tokens the callers leave alone ($LATEST_PUBLISH_TIMESTAMP, $SEARCH_QUERY and
     * $RESOURCE_ID are theirs). $USER_ID becomes "" when no user is stored. A URL without tokens
     * comes back unchanged.
     */
    public static String formatUrl(String url, Context context) {
        if (!url.contains("$")) {
            return url;
        }
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(API_DATE_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        String now = dateTimeFormat.format(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String todayStart = dateTimeFormat.format(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String todayEnd = dateTimeFormat.format(calendar.getTime());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());

        String userId = "";
        User user = DdDataManager.getUser();
        if (user != null) {
            userId = user.getUserId();
        }
        return url.replace(Constants.DOLLAR_NOW, now)
                .replace(Constants.DOLLAR_CURRENT_TIME, now)
                .replace(Constants.DOLLAR_TODAY_START, todayStart)
                .replace(Constants.DOLLAR_TODAY_END, todayEnd)
                .replace(Constants.DOLLAR_CURRENT_DATE, currentDate)
                .replace(Constants.DOLLAR_USER_ID, userId)
                .replace(Constants.DOLLAR_DEVICE_TYPE, Constants.DEVICE_TYPE)
                .replace(Constants.DOLLAR_APP_VERSION, getAppVersionCode(context));
    }

    /**
     * The versionCode as text, or "" if the package cannot be read; never null, because it is
     * posted as a request parameter.
     */
    public static String getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
    }

    public static String getAppVersionNumber(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The newer of the GPS and network fixes, or null when there is none or location permission
     * is missing.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /**
     * The locality of the first geocoder match, or "" when there is none; it is posted as "city".
     */
    public static String getCityName(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
        return "";
    }

    /**
     * Throws when the device gives no id (or the permission is missing); the caller then posts a
     * generated id instead.
     */
    public static String getDeviceImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId == null) {
            throw new IllegalStateException("no device id");
        }
        return deviceId;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Parses an API date such as "2016-05-01T10:30:00"; an unparsable value gives 0.
     */
    public static long getDateInMillis(String date) {
        try {
            return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Relative text such as "5 minutes ago", in the current locale.
     */
    public static String getTimeAgo(long millis, Context context) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Switches the default locale and the resources' configuration, so later getString calls
     * return that language's strings.
     */
    public static void setLocale(String lang, Context context) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True only when the field holds exactly ten digits and nothing else.
     */
    public static boolean isTenDigitPhone(TextView phoneField) {
        return phoneField.getText().toString().matches("[0-9]{10}");
    }
}
