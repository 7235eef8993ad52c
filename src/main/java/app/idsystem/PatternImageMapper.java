/*
 * RxJava function that finishes the pattern image download step: it receives the collected image
 * map, logs completion tagged with the request id, and packs the three lists captured at creation
 * together with that map into a ResourceRegistryData.
 */
package app.idsystem;

import app.prefs.Logger2;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

final class PatternImageMapper implements Function {
    private final int requestId;
    private final ArrayList patterns;
    private final ArrayList resources;
    private final ArrayList intermediates;

    private PatternImageMapper(int requestId, ArrayList patterns, ArrayList resources,
                               ArrayList intermediates) {
        this.requestId = requestId;
        this.patterns = patterns;
        this.resources = resources;
        this.intermediates = intermediates;
    }

    public static Function create(int requestId, ArrayList patterns,
                                  ArrayList resources, ArrayList intermediates) {
        return new PatternImageMapper(requestId, patterns, resources, intermediates);
    }

    @Override
    public final Object apply(final Object object){
        final int requestId = this.requestId;
        final ArrayList patterns = this.patterns;
        final ArrayList resources = this.resources;
        final ArrayList intermediates = this.intermediates;
        // Any input other than a ConcurrentHashMap fails this cast.
        final ConcurrentHashMap imageMap = (ConcurrentHashMap) object;
        // Example: with requestId 7 the message reads "[#7] trigger #downloadPatternImages();
        // done" under the IdSystemDataHelper tag.
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] trigger #downloadPatternImages(); done");
        return new ResourceRegistry.ResourceRegistryData(patterns, resources, intermediates, imageMap);
    }
}
