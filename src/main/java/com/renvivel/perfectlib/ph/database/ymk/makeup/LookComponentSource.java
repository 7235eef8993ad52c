package com.renvivel.perfectlib.ph.database.ymk.makeup;

import app.idsystem.ImageDownloadTarget;
import app.idsystem.ImageUriResolver;
import com.google.common.base.Optional;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.template.EffectRepository;

import java.util.Map;

/**
 * A look's components as its metadata gives them (the look download reads them instead of a zip when the look is
 * taken from its metadata): the template they make, the images they need, and the renaming of those images once
 * they are downloaded.
 */
public interface LookComponentSource {
    /** The look's template rows from its metadata; absent when they cannot be read. */
    Optional<EffectRepository.TemplateData> parse(MakeupDataSource metadata, PaletteSourceType source);

    /** The images to download, by component name, each by image guid. */
    Map<String, Map<String, ImageDownloadTarget>> getComponentImages(MakeupDataSource metadata);

    /** Points the template's image names at the downloaded files. */
    void updateImageNames(EffectRepository.TemplateData template, ImageUriResolver resolver);
}
