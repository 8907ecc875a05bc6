// Stand-in for the share SDK's image media (com.umeng.socialize.media.UMImage): holds a bitmap or
// a path/url.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;
    private final String path;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.path = null;
    }

    public UMImage(Context context, String path) {
        this.bitmap = null;
        this.path = path;
    }

    public boolean isEmpty() {
        return bitmap == null && (path == null || path.isEmpty());
    }
}
