package storage;

import java.io.File;
import java.net.URI;

import app.runtime.AppRuntime;

/** Where the SDK keeps downloaded background templates and the archives it downloads before unpacking them. */
public final class Dirs {

    private Dirs() {
    }

    /** One folder per background guid is unpacked in here. */
    public static String getBackgroundFolder() {
        return new File(AppRuntime.getContext().getFilesDir(), "perfectlib/background").getAbsolutePath();
    }

    /** The SDK's cache folder (downloads land in its "tmp" folder before they are moved). */
    public static String getCacheDir() {
        return AppRuntime.getContext().getCacheDir().getAbsolutePath();
    }

    /** One folder per look guid is unpacked in here. */
    public static String getLookFolder(String guid) {
        return new File(AppRuntime.getContext().getFilesDir(), "perfectlib/look/" + guid).getAbsolutePath();
    }

    /** The file a guid's archive is downloaded to, named by the guid and the last segment of its address. */
    public static File getDownloadFile(String guid, URI uri) {
        final File folder = new File(AppRuntime.getContext().getFilesDir(), "perfectlib/downloads");
        folder.mkdirs();
        return new File(folder, guid + "_" + new File(uri.getPath()).getName());
    }
}
