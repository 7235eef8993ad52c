package com.renvivel.perfectlib;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.List;

import tagimage.TagDao;
import tagimage.TagEntity;

/**
 * Image addresses handed to the host.
 */
final class Images {
    private Images() {
    }

    static final class ThumbnailResolver {
        private ThumbnailResolver() {
        }

        /**
         * With URL images the url itself; with FILE images the downloaded file of that url, or ""
         * when it was not downloaded.
         */
        static String resolve(Configuration.ImageSource source, String url) {
            if (source == Configuration.ImageSource.URL || url.isEmpty()) {
                return url;
            }
            final List<TagEntity> downloaded = TagDao.INSTANCE.queryByUrl(YMKDatabase.getReadableDatabase2(), url);
            return downloaded.isEmpty() ? "" : downloaded.get(0).getPath();
        }
    }
}
