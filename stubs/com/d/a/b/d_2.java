// Stand-in for the obfuscated Universal Image Loader ImageLoader; hands on to UIL 1.9.5.
package com.d.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    /** ImageLoader.getInstance(). */
    public static d_2 a() {
        return INSTANCE;
    }

    /** displayImage(String, ImageView); the loader gets a default configuration on first use. */
    public void a(String uri, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(uri, view);
    }
}
