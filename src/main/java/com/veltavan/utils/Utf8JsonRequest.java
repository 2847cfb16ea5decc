/*
 * Sends an optional JSON body through Volley's JsonRequest and turns the raw response bytes into a
 * JSONObject. The listener receives the parsed object, and the error listener receives a
 * ParseError when the body is not valid JSON. Cache metadata still comes from the response
 * headers.
 */
package com.veltavan.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * A JSON object request that always decodes the body as UTF-8, whatever charset the response
 * header names, so Hindi text survives.
 */
public class Utf8JsonRequest extends JsonRequest<JSONObject> {

    public Utf8JsonRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body stays null, so the request carries no body instead of the text of an empty
        // object.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName("UTF-8"));
            // parseCacheHeaders builds the cache entry from the response headers, so the decoding
            // charset has no effect on caching.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
