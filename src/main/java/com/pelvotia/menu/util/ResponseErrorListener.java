/*
 * Handles a Volley request error by showing errorText as a short toast, hiding the optional
 * loading view, and logging the error.
 */
package com.pelvotia.menu.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ResponseErrorListener implements Response.ErrorListener {

    private Context context;
    private View loading;

    /**
     * Public, so it can be changed after construction; the two-argument constructor keeps this
     * default text.
     */
    public String errorText = "请求失败";

    public ResponseErrorListener(Context context, View loading) {
        this.context = context;
        this.loading = loading;
    }

    public ResponseErrorListener(Context context, View loading, String errorText) {
        this.context = context;
        this.loading = loading;
        this.errorText = errorText;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
        // The loading view may be null when the caller has no progress view to hide.
        if(loading != null) {
            loading.setVisibility(View.GONE);
        }
        Log.e("请求失败了",error.toString());
    }
}
