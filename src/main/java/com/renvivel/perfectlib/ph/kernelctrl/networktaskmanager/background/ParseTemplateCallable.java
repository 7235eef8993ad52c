/*
 * Reads an extracted template folder into a BackgroundInfo ready for the database. It copies guid,
 * usage type and expiry from the metadata, records the folder's canonical path, and picks version
 * 2 when background_template.json exists, storing that JSON after passing it through the UiData
 * class, or version 1 otherwise. It then requires a thumbnail file and at least one sticker,
 * checks for cancellation and reports 0.95.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.perfectlib.fennero.camera.BackgroundConfig;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

import json.GsonHolder;
import com.google.gson.JsonElement;
import app.prefs.CollectionUtils;
import common.Logger;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

final class ParseTemplateCallable implements Callable<BackgroundInfo> {

    private final BackgroundDownloader downloader;
    private final BackgroundTemplateMetadata task;
    private final File file;

    private ParseTemplateCallable(BackgroundDownloader downloader,
                                  BackgroundTemplateMetadata task,
                                  File file) {
        this.downloader = downloader;
        this.task = task;
        this.file = file;
    }

    public static Callable<BackgroundInfo> create(BackgroundDownloader downloader, BackgroundTemplateMetadata task, File file) {
        return new ParseTemplateCallable(downloader, task, file);
    }

    @Override
    public final BackgroundInfo call() throws Exception {
        Logger.info("BackgroundDownloader", "[parseTemplate] start. guid=" + task.guid);

        final BackgroundInfo.Builder infoBuilder = new BackgroundInfo.Builder()
                .setGuid(task.guid)
                .setUsageType(task.usageType)
                .setExpiredDate(task.expiredDate)
                .setRootFolder(file.getCanonicalPath());

        final File jsonFile = new File(file, "background_template.json");

        if (jsonFile.exists()) {
            final JsonElement json = BackgroundDownloader.readJsonFile(jsonFile);
            // Round-tripping through UiData keeps only the keys that class maps, as Gson drops
            // unknown ones, so the stored data holds just those fields.
            infoBuilder.setVersion(2)
                    .setData(GsonHolder.gson.toJson(
                            GsonHolder.gson.fromJson(Objects.requireNonNull(json), BackgroundInfo.UiData.class),
                            BackgroundInfo.UiData.class));
        } else {
            // Without the JSON file the template is treated as version 1 and no data string is
            // set.
            infoBuilder.setVersion(1);
        }

        final BackgroundInfo info = infoBuilder.build();

        final List<BackgroundConfig.StickerFile> backgroundStickers = info.getBackgroundStickers();
        final List<BackgroundConfig.StickerFile> foregroundStickers = info.getForegroundStickers();
        final File thumbnailFile = new File(info.getThumbnailPath());

        // && binds tighter than ||, so this fails when both sticker lists are empty, or when the
        // thumbnail is missing even if stickers exist; one background sticker plus a thumbnail
        // passes.
        if (CollectionUtils.isEmpty(backgroundStickers)
                && CollectionUtils.isEmpty(foregroundStickers)
                || !thumbnailFile.exists()) {
            throw new IllegalStateException("Parse background failed, some files not exists, please check guid=" + task.guid);
        }

        downloader.checkCancelled();

        downloader.progress.onNext(0.95d);

        return info;
    }
}
