// Stand-in for the obfuscated Glide request builder that l.a(..) returns; hands on to Glide 3.7.0.
package com.b.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

public class f {

    private DrawableRequestBuilder<?> request;

    f(DrawableRequestBuilder<?> request) {
        this.request = request;
    }

    /** centerCrop(). */
    public f g() {
        request = request.centerCrop();
        return this;
    }

    /** placeholder(int). */
    public f d(int resourceId) {
        request = request.placeholder(resourceId);
        return this;
    }

    /** error(int). */
    public f j(int resourceId) {
        request = request.error(resourceId);
        return this;
    }

    /** into(ImageView). */
    public void a(ImageView view) {
        request.into(view);
    }
}
