package app.setup;

import com.renvivel.common.gson.Gsonlizable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK configuration file: the key and identity the SDK sends, and the init server domains.
 */
@Gsonlizable
public final class Config {

    /**
     * The configuration in use; {@link ServerConfig#apply()} fills it from the loaded file.
     */
    public static final Config DEFAULT = new Config();

    public static final ApiKeys apiKeys = new ApiKeys();

    public String apiKey;
    public String countlyId;
    public String countlyDomain;
    public String platform;
    public String product;
    public String version;
    public String versionType;
    public final List<String> domains = new CopyOnWriteArrayList<>();

    /**
     * A file is usable when it names at least one init domain, where init goes; a missing key is
     * the licence server's to refuse.
     */
    public boolean isValid() {
        return domains != null && !domains.isEmpty();
    }

    void copyFrom(Config other) {
        apiKey = other.apiKey;
        countlyId = other.countlyId;
        countlyDomain = other.countlyDomain;
        platform = other.platform;
        product = other.product;
        version = other.version;
        versionType = other.versionType;
        domains.clear();
        if (other.domains != null) {
            domains.addAll(other.domains);
        }
    }

    public static final class ApiKeys {
        public volatile String key;
    }
}
