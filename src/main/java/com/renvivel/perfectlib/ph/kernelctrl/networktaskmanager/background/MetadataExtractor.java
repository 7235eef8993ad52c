/*
 * Turns the server's template list response into the metadata for one template: each returned
 * template is copied field by field through the metadata builder, with the usage type converted by
 * AnalyticsEvent2.fromValue, and the first one is kept.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.perfectlib.ph.database.ymk.background.AnalyticsEvent2;
import io.reactivex.functions.Function;

import app.network.RequestTask;

import java.util.LinkedList;
import java.util.List;

final class MetadataExtractor implements Function<RequestTask.ResponseWrapper, BackgroundTemplateMetadata> {
    private final String guid;

    private MetadataExtractor(String  guid) {this.guid = guid;}

    public static Function<RequestTask.ResponseWrapper, BackgroundTemplateMetadata> create(final String  guid) {
        return new MetadataExtractor(guid);
    }

    @Override
    public final BackgroundTemplateMetadata apply(final RequestTask.ResponseWrapper wrap) {
        // Unchecked cast: a result of any other type fails the chain with ClassCastException.
        final TemplateListResponse response = (TemplateListResponse) wrap.getResult();

        final List<BackgroundTemplateMetadata> metadataList = new LinkedList<>();
        // Every template is converted, so one whose guid is null throws NullPointerException from
        // build() even if it is not the first.
        for (TemplateListResponse.Template template : response.getTemplates()) {
            final BackgroundTemplateMetadata metadata = new BackgroundTemplateMetadata.Builder()
                    .setDownloadUrl(template.downloadURL)
                    .setChecksum(template.downloadCheckSum)
                    .setFileSize(template.downloadFileSize)
                    .setGuid(template.guid)
                    .setName(template.name)
                    .setUsageType(AnalyticsEvent2.fromValue(template.usageType))
                    .setThumbnail(template.thumbnail)
                    .setExpiredDate(template.expiredDate)
                    .setLastModified(template.lastModified)
                    .setPublishDate(template.publishDate)
                    .build();
            metadataList.add(metadata);
        }

        // An empty list means the server returned nothing for this guid; the guid field is only
        // used in this message and is not compared with the returned template's guid.
        if (metadataList.isEmpty()) {
            throw new IllegalStateException("Can't find metadata from server. guid=" + guid);
        }
        // With several templates, the first in server order wins.
        return metadataList.get(0);
    }
}
