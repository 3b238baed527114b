package com.obtetro.coloringbynumber;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; from it Glide's annotation processor generates GlideApp and the
 * GlideRequests it hands out.
 */
@GlideModule
public final class PaintByNumberGlideModule extends AppGlideModule {
}
