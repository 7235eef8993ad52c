package app.idsystem;

import android.util.Pair;

import mapping.ResultMapper;

final class TextureGuidMapper implements ResultMapper {
    private static final TextureGuidMapper instance = new TextureGuidMapper();

    private TextureGuidMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return IdSystemDataLoader.getTextureGuid((Pair) input);
    }
}
