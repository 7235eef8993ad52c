package domain;

import app.config.ServerConfig;
import app.runtime.AppRuntime;
import app.prefs.HttpRequest2;
import app.settings.SettingsManager;
import app.setup.Config;
import pelrovia.util.Schema17Changes;

/**
 * The content server domain in use, and the parameters every SDK request carries.
 */
public final class DomainManager {

    private static volatile String currentDomain;

    private DomainManager() {
    }

    public enum ServerStatus {
        OK,
        ERROR
    }

    /**
     * The response body's status isn't OK.
     */
    public static final class StatusException extends IllegalStateException {
        public StatusException() {
            super("server status is not ok");
        }
    }

    public static void setDomain(String domain) {
        currentDomain = domain;
    }

    /**
     * Whether the device has a connected network (asked through the SDK's application context).
     */
    public static boolean isNetworkAvailable() {
        return Schema17Changes.isNetworkAvailable(AppRuntime.getApplicationContext());
    }

    public static String getCurrentDomain() {
        return currentDomain;
    }

    /**
     * Takes the test-bed domain in preview mode, the production domain otherwise.
     */
    public static void updateFromConfig(ServerConfig config) {
        setDomain(SettingsManager.getInstance().isPreviewMode() ? config.getTestBedDomain() : config.getProductionDomain());
    }

    /**
     * Adds the platform, product and version of the SDK configuration.
     */
    public static void prepare(HttpRequest2 request) {
        Config config = Config.DEFAULT;
        request.put("platform", config.platform);
        request.put("product", config.product);
        request.put("version", config.version);
        request.put("versiontype", config.versionType);
    }

    /**
     * The content service addresses on the current domain.
     */
    public static final class ApiPath {

        private ApiPath() {
        }

        private static String of(String path) {
            return currentDomain + "/service/sdk/v2/" + path;
        }

        public static String lookList() {
            return of("look/list");
        }

        public static String typedLookList() {
            return of("look/list-by-type");
        }

        /** The looks' metadata (makeup items) by guid. */
        public static String makeupItems() {
            return of("look/list-by-guids");
        }

        public static String productList() {
            return of("product/list");
        }

        public static String productMasks() {
            return of("product/masks");
        }

        public static String tagging() {
            return of("tag/list");
        }

        public static String productMapping() {
            return of("product/mapping");
        }

        public static String backgroundsByGuids() {
            return of("background/list-by-guids");
        }

        public static String dalveTroList() {
            return of("skuset/list");
        }

        public static String skuSetsByGuids() {
            return of("skuset/list-by-guids");
        }

        public static String skuList() {
            return of("sku/list");
        }

        /** The SKUs' metadata by SKU guid. */
        public static String skuInfo() {
            return of("sku/list-by-guids");
        }

        /** The SKUs of a custom shade id each. */
        public static String customShadeSkus() {
            return of("sku/list-by-custom-shade");
        }

        /** The SKUs of one product type. */
        public static String skusByProductType() {
            return of("sku/list-by-product-type");
        }

        /** The SKUs of one SKU type. */
        public static String skuTypes() {
            return of("sku/list-by-type");
        }

        /** The background SKUs' data by guid. */
        public static String backgroundSku() {
            return of("background/sku");
        }

        /** The SKU guid of each SKU item guid (this build's path: the server's is not known). */
        public static String productGuids() {
            return of("sku/product-guids");
        }

        public static String skusByProductGuids() {
            return of("sku/list-by-product");
        }

        /** The id-system components (patterns, textures, palettes) of the ids given. */
        public static String template() {
            return of("template/list");
        }
    }
}
