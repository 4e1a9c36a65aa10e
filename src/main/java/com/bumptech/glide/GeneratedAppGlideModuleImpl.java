package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import cool.domo.avatar.SvgModule;
import dalvotia.app.CustomGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for this app (the build does not run it):
 * the app's one AppGlideModule (CustomGlideModule, the disk cache) and the SVG LibraryGlideModule
 * (avatar SVGs). Glide finds this class by name when it starts.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CustomGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        new SvgModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
