/*
 * Sends one of three per-user setting flags to the server. updateFlagsAPI picks a URL template
 * from Constants by the menu label and fills in the current user's id and the checked state. It
 * then queues a GET on the shared Volley queue, and its listeners do nothing with the reply or the
 * error.
 */
package com.veltavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veltavan.models.User;

import org.json.JSONObject;

public class ApiUtils {

    public static void updateFlagsAPI(boolean isChecked, String menuItem, Context mContext) {
        String userId = "";
        User user = DdDataManager.getUser();
        if (null != user) {
            userId = user.getUserId();
        }

        String url = "";
        // Labels are compared without regard to case. For example, user id "42", "Load Images" and
        // isChecked true give BASE_URL + "/dd_api_v1/set_load_news_image_flag/42/true", because %s
        // renders a boolean as true or false.
        if (menuItem.equalsIgnoreCase(Constants.LOAD_IMAGES_ITEM)) {
            url = String.format(Constants.UPDATE_LOAD_IMAGE_FLAG, userId, isChecked);
        } else if (menuItem.equalsIgnoreCase(Constants.NOTIFICATION_ITEM)) {
            url = String.format(Constants.UPDATE_PUSH_MESSAGE_FLAG, userId, isChecked);
        } else if (menuItem.equalsIgnoreCase(Constants.NIGHT_MODE_ITEM)) {
            url = String.format(Constants.UPDATE_NIGHT_MODE_FLAG, userId, isChecked);
        }

        //send api call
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
