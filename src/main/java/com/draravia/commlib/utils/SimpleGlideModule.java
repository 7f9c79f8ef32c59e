package com.draravia.commlib.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide app module that turns off manifest module parsing and, only while external storage is
 * mounted, sets a disk cache that prefers the external cache directory, under folder "QUIMAGE"
 * with a limit of 200 * 1024 * 1024 = 209,715,200 bytes; otherwise Glide keeps its default disk
 * cache.
 */
@GlideModule
public final class SimpleGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory(context, "QUIMAGE", 200 * 1024 * 1024));
        }
    }
}
