package co.jp.quarorix.idas.utility.svg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * The app's Glide module: Glide's annotation processor makes GlideApp and GlideRequest from it.
 * It teaches Glide to decode a loaded stream into an SVG, so that GlideApp.with(c).as(SVG.class)
 * hands the parsed document to the target.
 */
@GlideModule
public final class SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }

    // No Glide modules are declared in the manifest.
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
