/*
 * Configures Glide once for the whole app. The disk cache goes to a "glide" folder in the app's
 * cache directory, capped at 500 MiB, and manifest module scanning is turned off.
 */
package com.obmevo.wallet.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

/**
 *    desc   : Glide 全局配置；Glide 的注解处理器据此生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 本地图片缓存文件最大值 */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 缓存放在应用内部缓存目录，不需要存储权限
        File diskCacheFile = new File(context.getCacheDir(), "glide");
        // The size is in bytes: 500 * 1024 * 1024 = 524,288,000, which fits in an int; past that,
        // least recently used entries are evicted.
        builder.setDiskCache(new DiskLruCacheFactory(diskCacheFile.getAbsolutePath(), IMAGE_DISK_CACHE_MAX_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 不使用清单配置的方式，减少初始化时间
        return false;
    }
}
