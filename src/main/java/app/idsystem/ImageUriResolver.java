package app.idsystem;

import java.util.Map;

/**
 * Maps a look component's image guid to the download target its image was fetched to, once the component
 * downloads have finished (see LookComponentSource.updateImageNames).
 */
public final class ImageUriResolver {
    private final Map<String, ImageDownloadTarget> targets;

    public ImageUriResolver(Map<String, ImageDownloadTarget> targets) {
        this.targets = targets;
    }

    /** The target of an image guid, null when none was downloaded for it. */
    public ImageDownloadTarget get(String guid) {
        return targets.get(guid);
    }
}
