/*
 * Fetches a remote advert through two chained Volley requests and tells a listener when an advert
 * not yet seen is ready. The constructor starts the text request at once. Its body is parsed into
 * an AdvertResponse, which gives the phone or tablet image URL for the second request. When the
 * bitmap arrives, the response and bitmap are stored together, and the seen state in AdvertStore
 * decides whether the listener is called. showCurrentAdvert reads both stored fields, so it needs
 * an advert to have loaded, and it records that advert's id as seen.
 */
package com.zennedex.vat.utils.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennedex.vat.GlobalConfig;
import com.zennedex.vat.R;
import com.zennedex.vat.ui.dialog.AdvertDialog;
import com.zennedex.vat.utils.Log;

/**
 * Manage advert from server.
 */
public class AdvertManager {

    private static final String TAG = "AdvertManager";

    /**
     * The first placeholder takes the advert name and the second takes the platform.
     */
    private static final String ADVERT_URL_FORMAT = "https://static.advert-host.example/adverts/%s.%s.advert.txt";

    private final RequestQueue mRequestQueue;

    private final OnAdvertListener mListener;

    private final Context mContext;

    /**
     * Seen state is kept per advert name, in preferences named after it.
     */
    private final AdvertStore mAdvertStore;

    /**
     * Set only when an image has arrived; until then isAdvertAvailable returns false.
     */
    private Bitmap mAdvertBitmap;

    private AdvertResponse mAdvertResponse;

    public AdvertManager(Context context, String advertName, OnAdvertListener listener) {
        mContext = context;
        mListener = listener;
        // Each manager owns its queue, which cancel() later stops.
        mRequestQueue = Volley.newRequestQueue(context);
        mAdvertStore = new AdvertStore(context, advertName);
        // The request starts inside the constructor, so the listener must be ready before
        // construction; Volley delivers callbacks on the main thread by default.
        checkAdvertFromServer(advertName);
    }

    public void cancel() {
        // Both the text request and the image request carry TAG, so this cancels either stage. The
        // queue's threads then stop, since each manager starts a queue of its own.
        mRequestQueue.cancelAll(TAG);
        mRequestQueue.stop();
    }

    public boolean isAdvertAvailable() {
        return mAdvertBitmap != null;
    }

    public void showCurrentAdvert(FragmentActivity activity) {
        AdvertDialog dialog = new AdvertDialog();
        Bundle args = new Bundle();
        args.putParcelable(AdvertDialog.ARG_IMAGE, mAdvertBitmap);
        // Throws if no advert has loaded, because mAdvertResponse is still null.
        args.putString(AdvertDialog.ARG_ADVERT_LINK, mAdvertResponse.link);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), null);
        // Marked seen after the dialog is shown, so a later manager for the same name still loads
        // this advert but does not notify its listener.
        mAdvertStore.setAdvertSeen(mAdvertResponse.id);
    }

    private void checkAdvertFromServer(String advertName) {
        final String url = generateAdvertUrl(advertName);
        Log.i(TAG, "GET advert from " + url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseAdvertResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error response for getting advert " + error);
            }
        });
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    private String generateAdvertUrl(String advertName) {
        // A flavor containing "Lite" adds that suffix, so the name "home" becomes "homeLite".
        final boolean isLiteVersion = GlobalConfig.APP_FLAVOR.contains("Lite");
        if (isLiteVersion) {
            advertName += "Lite";
        }
        return String.format(ADVERT_URL_FORMAT, advertName, "android");
    }

    private void parseAdvertResponse(String response) {
        // An empty body means there is no advert, and the flow ends here without calling the
        // listener.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        Log.d(TAG, "Advert response: " + response);
        try {
            AdvertResponse advertResponse = new AdvertResponse(response);
            onAdvertResponse(advertResponse);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unable to parse advert response", e);
        }
    }

    private void onAdvertResponse(final AdvertResponse response) {
        String imageUrl;
        // A boolean resource chooses which of the two image URLs is used.
        final boolean isTablet = mContext.getResources().getBoolean(R.bool.tablet_screen);
        if (isTablet) {
            imageUrl = response.imageTablet;
        } else {
            imageUrl = response.image;
        }
        Log.d(TAG, "Request advert image: " + imageUrl);
        // Max width and height of 0 tell Volley not to scale the image down; it is decoded as
        // ARGB_8888.
        ImageRequest request = new ImageRequest(imageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        onHandleAdvertBitmap(response, bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_CENTER,
                Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Unable to lad advert image: " + error);
            }
        }
        );
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    private void onHandleAdvertBitmap(AdvertResponse response, Bitmap bitmap) {
        // Read before the fields are stored, so an advert that was already seen still becomes
        // available to show, just without a notification.
        final boolean isAdvertSeenAlready = mAdvertStore.isAdvertSeen(response.id);
        // Kept before the listener hears of it, so that it can check and show the advert at once.
        mAdvertResponse = response;
        mAdvertBitmap = bitmap;
        if (!isAdvertSeenAlready) {
            mListener.onNewAdvertReady();
        }
    }

    /**
     * Called only after the image has loaded, and only when its id was not already marked seen.
     */
    public interface OnAdvertListener {
        void onNewAdvertReady();
    }
}
