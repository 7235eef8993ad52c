package maskdata;

import java.util.Collections;
import java.util.List;

/**
 * A drawn mask of a pattern template (tattoo masks and the like), numbered from 1 within its
 * pattern: its image files, the mask attributes as JSON and two further values the parsers leave
 * empty.
 */
public final class MaskRecordEntry {

    public final String patternGuid;
    public final String maskIndex;
    public final List<String> sourcePaths;
    public final String extraJson;
    public final String thumbnailPath;
    public final String colorReferenceId;

    public MaskRecordEntry(String patternGuid, String maskIndex, List<String> sourcePaths, String extraJson,
                           String thumbnailPath, String colorReferenceId) {
        this.patternGuid = patternGuid;
        this.maskIndex = maskIndex;
        this.sourcePaths = Collections.unmodifiableList(sourcePaths);
        this.extraJson = extraJson;
        this.thumbnailPath = thumbnailPath;
        this.colorReferenceId = colorReferenceId;
    }
}
