package com.pelrivex.Extras;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import com.pelrivex.myfirstalphabetbook.R;

import java.util.List;

/**
 * Fills each grid cell with an app's title and image. It has its own request queue and image
 * loader, separate from the activity's.
 */
public class MoreAppsAdapter extends ArrayAdapter  {
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private int layoutResId;
    private List<AppItem> items;
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;

    public MoreAppsAdapter(Context context, int layoutResourceId, List<AppItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
        // Created once here. getView then uses the field directly.
        imageLoader = getImageLoader();
    }
    /**
     * Method that is used for returning the imageloader
     * @return image loader for the network image loading display.
     */
    public ImageLoader getImageLoader() {
        // Method returns a request Queue for the class
        getRequestQueue();
        // The object for the Image loader using the request queue and a bitmap cache for the images
        if (imageLoader == null) {
            // The limit of 100 is counted in BitmapLruCache.sizeOf units, which are kilobytes, so
            // the cache holds about 100 KB of bitmaps.
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(100));
        }
        return this.imageLoader;
    }
    /**
     * The method used for initializing and returning the request queue for the class.
     * @return request Queue that is used for network requests.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Initializing request queue
            requestQueue = Volley.newRequestQueue(this.context);
        }
        return requestQueue;
    }
    /**
     * Method that creates the grid items for the screen.
     * Here the Network Image is used for displaying the images for the grid items.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Verifying if the view is available to reuse
        View row = convertView;
        // Create the new view if not available
        ViewHolder holder = null;

        // A new row is inflated only when there is none to recycle. The holder is kept in the tag
        // so recycled rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            // Locating the list item that holds the name & the network image
            holder.titleView = (TextView) row.findViewById(R.id.text);
            // The layout's image view must be a CustomNetworkImageView, or this cast fails.
            holder.imageView = (CustomNetworkImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Getting appitem to display
        AppItem item = items.get(position);
        // Every field is set again on each call, because the row may be recycled from another
        // position.
        holder.titleView.setText(item.getTitle());
        // Setting the default image before the response is loaded
        holder.imageView.setDefaultImageResId(R.mipmap.ic_launcher);
        // This is used for loading the image and handling the cache
        holder.imageView.setImageUrl(item.getImageUrl(), imageLoader);
        return row;
    }
    /**
     * Class that handles the view for the grid items.
     */
    static class ViewHolder {
        // List item which displays the title of the app
        TextView titleView;
        // Network Image View for the images
        CustomNetworkImageView imageView;
    }
}
