package com.jalmevia.franklinindians.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jalmevia.franklinindians.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for loading some common functionalities
 */
public class SFUtils {
    /**
     * Loads local JSON file packaged as asset
     *
     * @param context  Context
     * @param fileName File name
     * @return parsed JSON object
     * @throws JSONException if the file content is not valid JSON
     */
    public static JSONObject loadJSONFromAsset(Context context, String fileName) throws JSONException {
        // I/O failures return null, but content that is not valid JSON throws JSONException to the
        // caller.
        JSONObject json;

        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            if (buffer == null)
                json = null;
            else
                json = new JSONObject(new String(buffer, "UTF-8"));
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }

        return json;
    }

    /**
     * Converts DIP pixels into density-corrected pixels
     *
     * @param pixels DIP pixles
     * @param context Context
     * @return Converted value as pixels
     */
    public static int getDensityPixels(int pixels, Context context) {
        // The result comes from the system display metrics, so context is not used. The cast
        // truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts DIP pixels into density-corrected pixels
     *
     * @param pixels DIP pixles
     * @param context Context
     * @return Converted value as pixels
     */
    public static float getDensityPixels(float pixels, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts SCALAR pixels into density-corrected pixels
     *
     * @param pixels SCALAR pixels
     * @param context Context
     * @return Converted value as pixels
     */
    public static float getScalarPixels(float pixels, Context context) {
        // SP also applies the user's font scale: 10 sp at density 2 with font scale 1.1 gives 22.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixels, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Loads a remote image with boundaries and placeholder, using Picasso
     *
     * @param context Context
     * @param url Image URL
     * @param imageView Image view
     * @param placeholder Placeholder resource Id
     * @param loadPreloaded Whether to load the image from a bundled drawable named after the URL's file name
     * @param boundWidth Boundary width
     * @param boundHeight Boundary height
     * @param downSamplingRatio Downsampling ratio. Boundary dimensions will be divided by the ratio to get the actual size
     */
    public static void loadRemoteImage(Context context, URL url, ImageView imageView, int placeholder, boolean loadPreloaded, int boundWidth, int boundHeight, int downSamplingRatio) {
        // With no URL nothing is fetched. The placeholder is set only when one is given, and -1
        // means none.
        if(url == null) {
            if (placeholder != -1)
                imageView.setImageResource(placeholder);
        } else {
            String urlString = url.toString();
            String id = "";
            int resourceId = 0;

            // The last path segment names a bundled drawable: ".../img/Team_Logo.PNG" gives
            // "team_logo". A name without a dot keeps its case.
            if (loadPreloaded && urlString.contains("/")) {
                String [] split = urlString.split("/");
                id = split[split.length-1];

                if(id.contains("."))
                    id = id.substring(0, id.lastIndexOf('.')).toLowerCase();

                resourceId = getResId(id, R.drawable.class);
            }

            Picasso imageLoader = Picasso.with(context);

            RequestCreator loader;
            // resourceId is 0 when no lookup ran and -1 when the drawable is missing. Both fall
            // back to loading the URL.
            if(resourceId > 0)
                loader = imageLoader.load(resourceId);
            else
                loader = imageLoader.load(urlString);

            //if no place holder is specified, just use an empty one
            if(placeholder > -1)
                loader = loader.placeholder(placeholder);

            // Resizing happens only when both bounds are set, using integer division: 300x200 with
            // ratio 2 gives 150x100.
            if(boundWidth > -1 && boundHeight > -1)
                loader = loader.resize(boundWidth/downSamplingRatio, boundHeight/downSamplingRatio);

            loader.into(imageView);
        }
    }

    public static void loadRemoteImage(Context context, URL url, ImageView imageView, int placeholder, boolean loadPreloaded) {
        // Passes -1 bounds, so no resize is applied.
        loadRemoteImage(context, url, imageView, placeholder, loadPreloaded, -1, -1, -1);
    }

    public static void loadRemoteImage(Context context, URL url, ImageView imageView, boolean loadPreloaded) {
        // No placeholder and no resize.
        loadRemoteImage(context, url, imageView, -1, loadPreloaded, -1, -1, -1);
    }

    /**
     * Gets a resource id from a class
     * @param variableName Name of the resource
     * @param c Class to get the resource Id from
     * @return Resource ID, or -1 if it cannot be found
     */
    private static int getResId(String variableName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(variableName);
            // The field is static, so the object argument to getInt is ignored.
            return idField.getInt(idField);
        } catch (Exception e) {
            // Any lookup failure, including a missing field, returns -1.
            e.printStackTrace();
            return -1;
        }
    }
}
