package com.veltavan.Gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.veltavan.models.User;
import com.veltavan.utils.Constants;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Gets this install's push token, stores it on the saved user and tells the backend through the
 * visit log, the endpoint that carries a push id. Started by SplashActivity when the saved user has
 * no push id yet.
 */
public class RegistrationGCMIntentService extends IntentService {

    private static final String TAG = "RegistrationGCMIntentService";

    public RegistrationGCMIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Services do not pass through BaseActivity, which otherwise initialises the data manager.
        DdDataManager.init(this);
        try {
            String token = InstanceID.getInstance(this).getToken(Constants.GCM_SERVER_ID,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // getUser returns the cached instance, so the cache gets the push id too.
            User user = DdDataManager.getUser();
            if (user != null) {
                user.setPushId(token);
                DdDataManager.saveUser(user);
                sendUserVisit(user.getUserId(), token);
            }
        } catch (IOException e) {
            Log.d(TAG, "Token not fetched: " + e.toString());
        }
    }

    /**
     * The answer is ignored, as in SplashActivity's visit log.
     */
    private void sendUserVisit(String userId, String pushId) {
        String url = String.format(Constants.USER_VISIT_API, userId, pushId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Visit log failed: " + error.toString());
            }
        });
        DDRequestQueue.getInstance(this).getRequestQueue().add(request);
    }
}
