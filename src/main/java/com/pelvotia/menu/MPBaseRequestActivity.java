/*
 * Template for screens that load their content with a single request. init binds the views and
 * sends the request. Subclasses supply the URL, parameters, title and optional listeners through
 * the abstract methods. When a subclass returns no listener, the inner defaults either hide
 * loading and pass the JSON text to onResponse(String), or show an error layout. Tapping that
 * error layout hides it and sends the request again.
 */
package com.pelvotia.menu;

import RenriTix.Common;

import Static.DES;

import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvotia.menu.entity.Params;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;

import org.json.JSONObject;

/**
 * 基类
 */
public abstract class MPBaseRequestActivity extends MPBaseActivity {

    /**
     * This field hides MPBaseActivity's requestQueue of the same name. executeRequest uses the
     * base class field, not this one.
     */
    protected RequestQueue requestQueue;

    View error_layout, error;

    /**
     * initView must bind the error views before request runs, because a failed request shows them.
     */
    protected void init(){
        initView();
        request();
    }

    protected void initView(){
        // If loading_error is missing, setOnClickListener throws here. The exception is caught and
        // printed, and the title setup below is skipped.
        try{
            this.error_layout = findViewById(R.id.loading_error_layout);
            this.error = findViewById(R.id.loading_error);
            this.error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the error layout and shows loading before the retry.
                    goneErrorView();
                    request();
                }
            });
            setActivityTitle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setActivityTitle(){
        try{
            TextView activity_title = (TextView) findViewById(R.id.tv_navigate_title);
            activity_title.setText(getActivityTitle());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void request(){
        Response.ErrorListener errorListener = getErrorListener();
        if(errorListener == null){
            errorListener = new RequestErrorListener();
        }

        Response.Listener<JSONObject> successListener = getSuccessListener();
        if(successListener == null){
            successListener = new RequestSuccessListener();
        }

        // getParams receives Params.getInterface(), and its result is sent as the POST parameters.
        executeRequest(getUrl(), successListener, errorListener, getParams(Params.getInterface()));
    }

     class RequestSuccessListener implements Response.Listener<JSONObject>{
        @Override
        public void onResponse(JSONObject response) {
            hideLoading();
            // The body goes to the subclass's onResponse(String) as text, not to the JSONObject
            // overload of the base class.
            MPBaseRequestActivity.this.onResponse(response.toString());
        }
    }

     class RequestErrorListener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            L.d(""+volleyError);
            // Any Volley error only logs and shows the error layout. Nothing is retried until the
            // user taps it.
            showErrorView();
        }
    }

    protected void toastJsonError(String json){
        hideLoading();
        try{
            // Expects a body that maps to Common and toasts its returnmessage. Loading is hidden
            // first, and a parse failure is only printed, so no toast appears.
            Common err = JsonUtil.StringToObject(json.toString(), Common.class);
            toast(err.getReturnmessage());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected String getSsidParams(long timestamp) {
        String field = "YOUR_SECRET";
        String result = "";
        try {
            // Joins the timestamp and key into one time=...&key=... string, encrypts it with
            // DES.encryptDES and removes spaces from the output. If anything throws, the empty
            // result is returned.
            result = DES.encryptDES("time=" + timestamp + "&key=" + field,
                    "YOUR_KEY").replace(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void goneErrorView(){
        // Both error helpers return early when initView did not find the error layout, and then
        // leave the loading view untouched.
        if(error_layout == null){
            return;
        }
        showLoading();
        error_layout.setVisibility(View.GONE);
    }

    protected void showErrorView(){
        if(error_layout == null){
            return;
        }
        hideLoading();
        error_layout.setVisibility(View.VISIBLE);
    }

    protected abstract String getUrl();

    protected abstract Params getParams(Params p);

    protected abstract  Response.ErrorListener getErrorListener();

    protected abstract Response.Listener<JSONObject> getSuccessListener();

    protected abstract void refresh();

    protected abstract String getActivityTitle();

    protected abstract void onResponse(String response);

}
