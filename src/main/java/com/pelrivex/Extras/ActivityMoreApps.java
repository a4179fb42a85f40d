/*
 * Shows a grid of other apps loaded from a remote JSON feed and opens an app's store link when its
 * cell is tapped. onCreate sizes the window and decrypts the feed address into feedUrl. It then
 * binds the shared apps list to a MoreAppsAdapter and calls loadApps, which posts a request
 * through this screen's lazily built Volley queue. The response handler appends parsed items to
 * the same list the adapter holds and then refreshes the grid. onDestroy cancels the tagged
 * request and stops both this queue and the adapter's image queue.
 */
package com.pelrivex.Extras;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.pelrivex.myfirstalphabetbook.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreApps extends androidx.appcompat.app.AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = ActivityMoreApps.class.getSimpleName();
    private GridView gridView;
    private MoreAppsAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Base64 text that onCreate decrypts with CryptoUtils.decryptAes; the result replaces feedUrl
     * before loadApps runs.
     */
    String encryptedUrl= "0VMdCOMwbi4jcVX14R2HKY+wu4kVWwXcLsGsmPzCsfIGPeqZ4otiqUrMSAMVQ6qZ";
    String feedUrl = "";
    /**
     * Retry settings: a 20000 ms initial timeout, up to 2 retries, and Volley's default backoff
     * multiplier.
     */
    int timeoutMs=20000;
    int maxRetries=2;
    float backoffMultiplier=DefaultRetryPolicy.DEFAULT_BACKOFF_MULT;
    /**
     * Shared with the adapter by reference, so items added here appear in the grid after
     * refreshAdapter.
     */
    private List<AppItem> apps;


    public ActivityMoreApps() {
        super();
        // Built here so the list exists before onCreate hands it to the adapter.
        apps = new ArrayList<AppItem>();
    }

    private void loadApps() {
        // Posts to feedUrl and expects a JSON array of objects with img, title and playstore
        // fields.
        PriorityStringRequest request= new PriorityStringRequest(Request.Method.POST, feedUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AppItem item = new AppItem();
                                JSONObject jsonItem = jsonArray.getJSONObject(i);
                                // Every backslash is stripped from the image address before it is
                                // stored.
                                item.setImageUrl(jsonItem.getString("img").replace("\\",""));
                                item.setTitle(jsonItem.getString("title"));
                                item.setPlayStoreUrl(jsonItem.getString("playstore"));
                                ActivityMoreApps.this.apps.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // Runs after every successful response, whether or not parsing completed,
                        // so the grid reflects whatever the list now holds.
                        refreshAdapter();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        );

        request.setShouldCache(true);
        // Each attempt waits timeoutMs, scaled by backoffMultiplier on each of up to maxRetries
        // retries.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,maxRetries,backoffMultiplier));
         // Adding request to volley request queue.
        addRequest(request);
    }

    // Sizes the window to the full screen height and 90% of its width.
    private void resizeWindow() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x=0;
        lp.height=height;
        lp.width=width*9/10;
        lp.y=0;
        getWindow().setAttributes(lp);
    }

    // Method used for adding request to the volley request queue.
    public <T> void addRequest(Request<T> request) {
        // The shared tag lets onDestroy cancel every request this screen queued with a single
        // cancelAll(TAG).
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    // Method that returns the request queue.
    public RequestQueue getRequestQueue() {
       // Created on first use and reused for every later request from this screen.
       if (requestQueue == null)
             requestQueue = Volley.newRequestQueue(getApplicationContext());
       return requestQueue;
    }

    // The Method to refresh the layout once the app list has been loaded.
    public void refreshAdapter() {
        // notifyDataSetChanged makes the adapter rebuild cells from the enlarged list;
        // invalidateViews redraws the cells already on screen.
        adapter.notifyDataSetChanged();
        gridView.invalidateViews();
    }

    /**
     * Returns RESULT_CANCELED with RETVAL 0.
     */
    public void closeme(View v) {
        Intent result = new Intent();
        result.putExtra("RETVAL", 0);
        setResult(RESULT_CANCELED,result);
        finish();
    }

    public void exit(View v) {
        // Finishes with RESULT_OK and RETVAL 1, the counterpart of closeme.
        Intent result = new Intent();
        result.putExtra("RETVAL", 1);
        setResult(RESULT_OK,result);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of this screen's queue and of the adapter's, and drops the
        // feed request, so they end with the screen.
        getRequestQueue().cancelAll(TAG);
        getRequestQueue().stop();
        // The adapter loads images through its own queue, so that queue has to be stopped
        // separately.
        adapter.getRequestQueue().stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps_activity_main);
        resizeWindow();
        // decryptAes returns null if decryption fails.
        feedUrl = CryptoUtils.decryptAes("YOUR_AES_KEY_16B",encryptedUrl);
        gridView = findViewById(R.id.gridView);
        // The adapter receives the same apps list that loadApps fills.
        adapter = new MoreAppsAdapter(this,R.layout.moreapps_grid_item_layout, apps);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Runs after the adapter and grid are set, since the response handler calls refreshAdapter
        // on them.
        loadApps();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View viewClicked, int position,long id) {
        // The tapped item's playstore value is opened with ACTION_VIEW, so whichever app handles
        // that URI responds.
        AppItem appItem = (AppItem)gridView.getAdapter().getItem(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appItem.getPlayStoreUrl()));
        startActivity(intent);
    }


}
