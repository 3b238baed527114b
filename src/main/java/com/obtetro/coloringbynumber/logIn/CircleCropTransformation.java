/*
 * Wraps an image in a circle for Glide: each transform paints a white filled disc on an ARGB_8888
 * output bitmap, then paints the source inside it through a bitmap shader, one border width
 * smaller, leaving a white ring. The constructor fixes the border width after AppUtils.dpToPx
 * converts it, and the disk cache key, equals and hashCode all depend only on that converted
 * value, so two instances built with the same width share cache entries.
 */
package com.obtetro.coloringbynumber.logIn;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

public class CircleCropTransformation extends BitmapTransformation {

    private float borderWidth;
    private Paint backgroundPaint;

    public CircleCropTransformation(float borderWidth) {
        super();
        // The converted value, not the argument, is what the cache key, equals and hashCode use.
        this.borderWidth = AppUtils.dpToPx(AppUtils.getApplication(), borderWidth);
        backgroundPaint = new Paint();

        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
        // A float fills exactly 4 bytes, and ByteBuffer writes them in big-endian order by
        // default, so the same width always yields the same key bytes.
        byte[] radiusData = ByteBuffer.allocate(4).putFloat(borderWidth).array();
        messageDigest.update(radiusData);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Canvas refuses an immutable bitmap by throwing, so a pooled bitmap that cannot be drawn
        // on is replaced by a freshly allocated one of the same size.
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (!bitmap.isMutable()) {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The radius is half the shorter side, truncated: a 101x80 output gives 40. The circle is
        // centred at (radius, radius), so on a non-square output it sits in the top-left square.
        int radius = (int) (Math.min(outWidth, outHeight) / 2f);
        // Filled background circle; the image is drawn inside it, inset by the border width
        canvas.drawCircle(radius, radius, radius, backgroundPaint);

        if (null != backgroundPaint) {
            Paint imagePaint = new Paint();
            // The source is sampled at its own pixel coordinates without scaling, and CLAMP
            // repeats its edge pixels wherever the circle reaches past it.
            BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(bitmapShader);
            imagePaint.setAntiAlias(true);

            // With radius 40 and a converted border of 4 px, the image circle gets radius 36,
            // leaving a 4 px white ring.
            float imageRadius = radius - borderWidth;
            canvas.drawCircle(radius, radius, imageRadius, imagePaint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CircleCropTransformation)) {
            return false;
        } else {
            CircleCropTransformation other = (CircleCropTransformation) obj;
            // Exact float comparison, matching the float bits hashed below.
            return other.borderWidth == this.borderWidth;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, keeping the two consistent as cache lookups
        // require.
        return Float.valueOf(this.borderWidth).hashCode();
    }
}
