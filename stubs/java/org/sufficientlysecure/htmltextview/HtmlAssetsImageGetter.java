package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the HtmlTextView library's assets image getter, which cannot be had here: loads
 * each <img> source from the app's assets.
 */
public class HtmlAssetsImageGetter implements Html.ImageGetter {

    private static final String TAG = "HtmlAssetsImageGetter";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;

    public HtmlAssetsImageGetter(TextView textView) {
        this.context = textView.getContext();
    }

    /**
     * Returns null for a source that is not in the assets, which android.text.Html shows as a
     * placeholder.
     */
    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        String path = source.startsWith(ASSET_PREFIX) ? source.substring(ASSET_PREFIX.length()) : source;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }

        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            Drawable drawable = Drawable.createFromStream(in, path);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (IOException e) {
            Log.w(TAG, "no asset for " + source);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
