package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The app's entry to Glide. with(...) gives the requests of a context or view, whose load
 * methods start Glide's own request chains; get(...) gives Glide itself.
 */
public class ImageLoader {

    private final RequestManager requests;

    private ImageLoader(RequestManager requests) {
        this.requests = requests;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public static ImageLoader withView(View view) {
        return with(view);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    /** A URL, file, resource id or any other model Glide reads. */
    public RequestBuilder<Drawable> load(Object model) {
        return requests.load(model);
    }

    public RequestBuilder<Drawable> loadResource(int resourceId) {
        return requests.load(resourceId);
    }

    public RequestBuilder<Drawable> loadUrl(String url) {
        return requests.load(url);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return requests.asBitmap();
    }

    public RequestBuilder<Drawable> asDrawable() {
        return requests.asDrawable();
    }

    public RequestBuilder<GifDrawable> asGif() {
        return requests.asGif();
    }

    public void clear(View view) {
        requests.clear(view);
    }
}
