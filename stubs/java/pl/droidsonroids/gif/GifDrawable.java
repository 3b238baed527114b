package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif:android-gif-drawable),
 * whose AAR is served but decodes in a native library that doesn't load on the JVM under
 * Robolectric. Written from this app's callers: a drawable that opens a GIF from the assets and
 * draws its first frame, scaled to its bounds. Frames aren't stepped, so start, stop and reset only
 * set the running state, and the loop count and speed have nothing to act on.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Bitmap frame;
    private boolean running = true;

    public GifDrawable(@NonNull AssetManager assets, @NonNull String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            frame = BitmapFactory.decodeStream(in);
        }
        if (frame == null) {
            throw new IOException("not an image: " + assetName);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = frame != null;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Back to the first frame, playing again. */
    public void reset() {
        start();
    }

    /** Frees the frame; the drawable draws nothing after this. */
    public void recycle() {
        running = false;
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }

    public void setLoopCount(int loopCount) {
    }

    public void setSpeed(float factor) {
    }
}
