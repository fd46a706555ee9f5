/*
 * Wraps one process-wide Volley queue, created on first use from the application context, behind
 * two calls. makeJsonObjReq appends a path to base_url and delivers the parsed JSON, or null on
 * any error, to a VolleyCallback. loadImage fetches a picture by absolute URL straight into an
 * ImageView.
 */
package com.dorvatix.goferdriver.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorvatix.goferdriver.R;

import org.json.JSONObject;

/**
 * Sends GET requests to the server's base address (the base_url string) with Volley. The answer
 * comes to the callback on the main thread; a failed request hands it null.
 */
public class Webservice {
    /**
     * Static, so every Webservice shares one queue; the queue is built from the application
     * context taken in the constructor, not from an activity.
     */
    private static RequestQueue requestQueue;
    private final Context context;

    public interface VolleyCallback {
        void onSuccess(JSONObject result);
    }

    public Webservice(Context context) {
        this.context = context.getApplicationContext();
    }

    private synchronized RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public void makeJsonObjReq(String url, final VolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.base_url) + url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Errors reach the same callback as successes, carrying null, so every
                        // VolleyCallback must check for null before reading the result.
                        callback.onSuccess(null);
                    }
                });
        // Response caching is off, so each call goes to the server again.
        request.setShouldCache(false);
        queue().add(request);
    }

    /**
     * Loads the image at a full URL into the view; on failure the view keeps its placeholder.
     */
    public void loadImage(String url, final ImageView imageView) {
        // A max width and height of 0 mean Volley does not scale the decoded image down. RGB_565
        // takes two bytes a pixel, so a 1000 by 500 picture needs 1,000,000 bytes instead of
        // 2,000,000 in ARGB_8888. The error listener is null.
        queue().add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }
}
