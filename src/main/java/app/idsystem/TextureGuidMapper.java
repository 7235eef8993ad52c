/*
 * Singleton Guava function that returns the attr_guid of a Pair holding a ThumbnailTemplate, via
 * IdSystemDataLoader.getTextureGuid; it is used to collect the texture guids.
 */
package app.idsystem;

import android.util.Pair;

import com.google.common.base.Function;

final class TextureGuidMapper implements Function {
    private static final TextureGuidMapper instance = new TextureGuidMapper();

    private TextureGuidMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return IdSystemDataLoader.getTextureGuid((Pair) input);
    }
}
