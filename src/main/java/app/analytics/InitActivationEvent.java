/*
 * Builds two version-1 analytics events. MCSDK_Init carries only the base version parameter, while
 * MCSDK_Activation is created through ActivationBuilder and adds the builder's entries on top of
 * the base parameters.
 */
package app.analytics;

import java.util.HashMap;
import java.util.Map;

public class InitActivationEvent extends ParamsBase {
    public InitActivationEvent() {
        super("MCSDK_Init", "1");

        Map<String, String> params = baseParams();
        setParams(params);
    }

    private InitActivationEvent(ActivationBuilder builder) {
        super("MCSDK_Activation", "1");

        Map<String, String> params = baseParams();

        // Builder entries are copied after the base map is made, so a "ver" entry in the builder
        // would replace the base version.
        params.putAll(builder.params);

        setParams(params);
    }

    public static ActivationBuilder builder() {
        return new ActivationBuilder();
    }

    public static final class ActivationBuilder {
        final Map<String, String> params = new HashMap<>();

        public final void send() {
            new InitActivationEvent(this).send();
        }
    }
}
