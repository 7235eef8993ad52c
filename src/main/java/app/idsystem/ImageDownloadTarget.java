/*
 * Describes one remote image to fetch (local file name, URL, and whether to stage it through a
 * temp file), and builds download requests and local paths for it. The static build*Targets
 * methods walk palette, texture and pattern templates and create one target for each non-empty
 * URL, keyed by that URL. Each file name is a resource-type prefix joined to the URL's last path
 * segment. createRequest turns a target into a DownloadBuilder whose file lies under the
 * subclass's directory plus a version folder. Because the maps are keyed by URL, a URL met twice
 * keeps only the last target put for it.
 */
package app.idsystem;

import android.text.TextUtils;

import app.network.DownloadListener;
import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import makeup.template.ThumbnailTemplate;
import app.network.DownloadBuilder;
import app.network.NetworkTaskManager;
import app.sdkinit.SdkVersion;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public abstract class ImageDownloadTarget {
    /**
     * Local file name; if it is empty, resolveLocalPath returns an empty string.
     */
    private final String fileName;
    private final String url;
    /**
     * When true, the download is written to a _tmp file and the final path is given as targetDir.
     */
    private final boolean useTempFile;

    ImageDownloadTarget(final String fileName, final String url, final boolean useTempFile) {
        this.fileName = fileName;
        this.url = url;
        this.useTempFile = useTempFile;
    }

    /**
     * Base directory supplied by each subclass; resolveLocalPath puts a version subfolder inside
     * it.
     */
    public abstract String getDirectory();

    public static DownloadBuilder createRequest(final String version, final ImageDownloadTarget target, final NetworkTaskManager.Priority priority) {
        final DownloadBuilder request = new DownloadBuilder()
                .uri(URI.create(target.url))
                .listener(DownloadListener.EMPTY).priority(priority)
                .maxRetries(SdkVersion.getVersion());
        // Resolving the path also creates the version folder before the request is built.
        final String localPath = resolveLocalPath(version, target);
        // Example: localPath /d/v1/x.zip with temp staging writes to /d/v1/x.zip_tmp and passes
        // /d/v1/x.zip as targetDir.
        if (target.useTempFile) {
            request.file(new File(localPath + "_tmp"))
                    .targetDir(new File(localPath));
        } else {
            request.file(new File(localPath));
        }

        return request;
    }


    /**
     * Returns an empty string for a null target or an empty file name. Otherwise it creates
     * directory/version when absent and returns the absolute path of the file name inside that
     * folder.
     */
    public static String resolveLocalPath(final String version, final ImageDownloadTarget target) {
        if (target == null || TextUtils.isEmpty(target.fileName)) {
            return "";
        }
        if (TextUtils.isEmpty(target.fileName)) {
            return "";
        }
        final File dir = new File(target.getDirectory(), version);
        dir.mkdirs();
        final File file = new File(dir, target.fileName);
        return file.getAbsolutePath();
    }

    /**
     * Yields at most one target, for the palette thumbnail; an empty thumbnail URL gives an empty
     * map.
     */
    static Map<String, ImageDownloadTarget> buildPaletteTargets(final PaletteData paletteData, final String path) {
        final Map<String, ImageDownloadTarget> map = new HashMap<>();
        putTarget(map, paletteData.attr_thumbnail, ResourceType.PALETTE_THUMBNAIL.value, path);
        return map;
    }

    /**
     * Collects every image URL of one mask under a shared prefix; putTarget skips empty fields.
     */
    private static Map<String, ImageDownloadTarget> buildMaskTargets(final ItemTemplate.MaskEntry mask, final String prefix, final String path) {
        final Map<String, ImageDownloadTarget> map = new HashMap<>();
        putTarget(map, mask.attr_src, prefix, path);
        putTarget(map, mask.attr_imagesrc, prefix, path);
        putTarget(map, mask.attr_shapesrc, prefix, path);
        putTarget(map, mask.attr_secondsrc, prefix, path);
        putTarget(map, mask.attr_thumbnail, prefix, path);
        // Only an OBB path ending in .zip is staged through a temp file; other non-empty OBB paths
        // are downloaded directly.
        putOptionalTarget(map, mask.attr_obb_path, prefix, !TextUtils.isEmpty(mask.attr_obb_path) && mask.attr_obb_path.endsWith(".zip"), path);

        // The occluder path is added only when it is an absolute URI, meaning it has a scheme; a
        // malformed value makes URI.create throw IllegalArgumentException.
        if (!TextUtils.isEmpty(mask.attr_occluder_path) && URI.create(mask.attr_occluder_path).isAbsolute()) {
            putTarget(map, mask.attr_occluder_path, prefix, path);
        }
        putTarget(map, mask.attr_shapesrc3d, prefix, path);
        putTarget(map, mask.attr_feathersrc3d, prefix, path);
        return map;
    }

    /**
     * Adds the pattern thumbnail, then masks from the pattern, cube eyewear, tattoo and colored
     * groups, in that order; later puts replace earlier ones for the same URL.
     */
    public static Map<String, ImageDownloadTarget> buildPatternTargets(final ItemTemplate patternData, final String path) {
        final Map<String, ImageDownloadTarget> map = new HashMap<>();
        putTarget(map, patternData.attr_thumbnail, ResourceType.PATTERN_THUMBNAIL.value, path);

        for (ItemTemplate.PatternMask pattern_mask : patternData.pattern_mask) {
            for (int i = 0; i < pattern_mask.mask.size(); i++) {
                // Mask numbers start at 1 for each group entry; for example, the second mask gets
                // prefix pattern_mask_2. Because numbering restarts per entry, different entries
                // can share a prefix.
                map.putAll(buildMaskTargets(pattern_mask.mask.get(i), ResourceType.PATTERN_MASK.value + "_" + (i + 1), path));
            }
        }

        // Eyewear_cube
        for (ItemTemplate.CubeEyewearMask eyewearMask : patternData.pattern_mask_cube_eyewear) {
            for (int i = 0; i < eyewearMask.mask.size(); i++) {
                // Cube eyewear images are read as named attributes of propertiesAt(i) rather than
                // as mask fields, and they reuse the pattern_mask prefix.
                final ItemTemplate.MaskProperties maskProps = eyewearMask.propertiesAt(i);
                final String prefix = ResourceType.PATTERN_MASK.value + "_" + (i + 1);
                final Map<String, ImageDownloadTarget> cubeTargets = new HashMap<>();
                putTarget(cubeTargets, maskProps.getAttribute("front_src"), prefix, path);
                putTarget(cubeTargets, maskProps.getAttribute("left_src"), prefix, path);
                putTarget(cubeTargets, maskProps.getAttribute("right_src"), prefix, path);
                putTarget(cubeTargets, maskProps.getAttribute("env_region_src"), prefix, path);
                putTarget(cubeTargets, maskProps.getAttribute("env_map_src"), prefix, path);
                putTarget(cubeTargets, maskProps.getAttribute("env_frame_src"), prefix, path);
                map.putAll(cubeTargets);
            }
        }

        // Tattoos
        for (ItemTemplate.TattooMask tattoo_mask : patternData.tattoo_mask) {
            for (int i = 0; i < tattoo_mask.mask.size(); i++) {
                map.putAll(buildMaskTargets(tattoo_mask.mask.get(i), ResourceType.TATTOO_MASK.value + "_" + (i + 1), path));
            }
        }

        // Colored
        for (ItemTemplate.ColoredMask colored_mask : patternData.colored_mask) {
            for (int i = 0; i < colored_mask.mask.size(); i++) {
                map.putAll(buildMaskTargets(colored_mask.mask.get(i), ResourceType.COLORED_MASK.value + "_" + (i + 1), path));
            }
        }

        return map;
    }

    static Map<String, ImageDownloadTarget> buildTextureTargets(final ThumbnailTemplate textureData, final String path) {
        final Map<String, ImageDownloadTarget> map = new HashMap<>();
        putTarget(map, textureData.attr_thumbnail, ResourceType.TEXTURE_THUMBNAIL.value, path);
        return map;
    }

    /**
     * Shorthand for putOptionalTarget without temp-file staging.
     */
    private static void putTarget(final Map<String, ImageDownloadTarget> map, final String url, final String name_prefix, final String path) {
        putOptionalTarget(map, url, name_prefix, false, path);
    }

    /**
     * Skips null or empty URLs. Otherwise the file name is prefix + "_" + the URL's last path
     * segment; for example, pattern_mask_1 with a URL ending in /eye.png gives
     * pattern_mask_1_eye.png. The target is stored under the full URL.
     */
    private static void putOptionalTarget(final Map<String, ImageDownloadTarget> map, final String url, final String name_prefix, final boolean useTempFile, final String path) {
        if (!TextUtils.isEmpty(url)) {
            final File file = new File(url);
            map.put(url, new VariantTaskRequest(name_prefix + "_" + file.getName(), url, useTempFile, path));
        }
    }

    /**
     * Prefix strings used in local file names, one per resource kind.
     */
    enum ResourceType {
        PATTERN_THUMBNAIL("pattern_thumbnail"),
        PATTERN_MASK("pattern_mask"),
        TATTOO_MASK("tattoo_mask"),
        COLORED_MASK("colored_mask"),
        TEXTURE_THUMBNAIL("texture_thumbnail"),
        PALETTE_THUMBNAIL("palette_thumbnail");

        final String value;

        ResourceType(final String value) {
            this.value = value;
        }
    }



}
