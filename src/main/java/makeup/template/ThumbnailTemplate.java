/*
 * Holds a guid and a thumbnail key read by Gson; attachThumbnail looks the key up in a
 * ResourceRegistry, resolves it to a local path for that guid, and appends one ThumbnailEntry
 * holding that single path to a TemplateData.
 */
package makeup.template;

import app.idsystem.ImageDownloadTarget;
import app.idsystem.ResourceRegistry;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.ThumbnailEntry;

import app.common.ErrorReporter;

import java.util.Collections;

@Gsonlizable
public final class ThumbnailTemplate {
  public static final ThumbnailTemplate INSTANCE = new ThumbnailTemplate();

  public final String attr_guid;
  public final String attr_thumbnail;

  // called by Gson
  private ThumbnailTemplate() {
    attr_guid = "";
    attr_thumbnail = "";
  }

  public final EffectRepository.TemplateData attachThumbnail(EffectRepository.TemplateData ph, ResourceRegistry resourceRegistry) {
    ErrorReporter.check();
    // A null target is replaced by a new TemplateData, so callers passing null must use the
    // returned object.
    if (ph == null) {
      ph = new EffectRepository.TemplateData();
    }

    final String thumbnailUri = ImageDownloadTarget.resolveLocalPath(
            attr_guid, resourceRegistry.entries.get(attr_thumbnail));

    ph.thumbnails.add(new ThumbnailEntry(
            attr_guid,
            Collections.singletonList(thumbnailUri),
            ""
    ));

    return ph;
  }
}
