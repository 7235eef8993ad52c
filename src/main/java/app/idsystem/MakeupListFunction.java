/*
 * Turns a list of looks into one Single that succeeds once every look's download does. apply
 * checks the looks, creates and starts one DownloadMakeupTask per look with settings copied from
 * the owning LookMakeupTask, registers each task's disposable with the owner, and zips the tasks'
 * observed results through FirstResultMapper. That zipper later runs commitLooks via
 * MakeupRunnable, where the look whose GUID matches the owner's primaryGuid is committed under
 * extra conditions.
 */
package app.idsystem;

import android.util.Pair;

import com.google.common.collect.Lists;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import app.network.Keys;
import app.network.NetworkTaskManager;
import io.reactivex.Single;
import executors.AppSchedulers;
import app.network.DownloadListener;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

final class MakeupListFunction implements Function {
    /**
     * Package-visible because FirstResultMapper reads it to mark the look task as committing.
     */
    final MakeupDownloads.LookMakeupTask owner;
    /**
     * Passed to startDownload of every task that apply creates.
     */
    private NetworkTaskManager source;

    MakeupListFunction(MakeupDownloads.LookMakeupTask owner, NetworkTaskManager source) {
        this.owner = owner;
        this.source = source;
    }

    /**
     * Commits the downloaded looks; the primary look is committed only when the cache is kept.
     */
    static void commitLooks(MakeupListFunction function, Pair pair) {
        // pair.first is the task list built by apply, in the same order as the input looks.
        Iterator iterator = ((List) pair.first).iterator();
        while (iterator.hasNext()) {
            MakeupDownloads.DownloadMakeupTask task = (MakeupDownloads.DownloadMakeupTask) iterator.next();
            MakeupDataSource look = task.look;
            // equals is called on the look's GUID, so a look whose GUID is null throws
            // NullPointerException here.
            if (look.getGuid().equals(function.owner.primaryGuid)) {
                if (function.owner.keepCache) {
                    task.commitToDatabase();
                    // When the owner already has this look, its metadata row is also updated by
                    // type, after the task's own commit.
                    if (function.owner.hasLook) {
                        MakeupItemDao.update(YMKDatabase.getWritableDatabase2(), ((MakeupItemMetadata) look).getType(), (MakeupItemMetadata) look);
                    }
                }
            } else {
                task.commitToDatabase();
            }
        }
    }

    @Override
    public final Object apply(final Object object) throws Exception {
        final List list = (List) object;
        Iterator iterator = list.iterator();
        // A null look throws NullPointerException here, before any task is created or download
        // started.
        while (iterator.hasNext()) {
            MakeupDataSource look = (MakeupDataSource) iterator.next();
            Objects.requireNonNull(look);
        }
        // Called once, after validation and before the loop, so whatever it does on cancellation
        // happens before any download starts.
        owner.checkNotCancelled();
        List tasks = new ArrayList();
        List futures = new ArrayList();
        MakeupDataSource look;
        // The loop's update clause runs after each body and adds the future of the task just
        // appended, observed with the owner's progress listener on the DOWNLOAD scheduler, so
        // tasks and futures stay index-aligned.
        for (iterator = list.iterator(); iterator.hasNext(); futures.add(((MakeupDownloads.DownloadMakeupTask) tasks.get(tasks.size() - 1)).observeOn(owner.progressListener, AppSchedulers.DOWNLOAD))) {
            look = (MakeupDataSource) iterator.next();
            // Each task copies the owner's priority, remote, sticker, system-data, cache-strategy
            // and image-source settings; it is marked fromLocal only when the owner has a look and
            // this look's GUID equals primaryGuid, where Objects.equals also accepts a null
            // primaryGuid.
            MakeupDownloads.DownloadMakeupTask task = new MakeupDownloads.DownloadMakeupTask(MakeupDownloads.DownloadBuilder.forLook(look).setPriority(owner.priority).setIncludeRemote(owner.keepExisting).setCacheKey(Keys.StringKey.of(look.getGuid())).setSink(DownloadListener.EMPTY).disableCache(false).setCheckFunStickers(owner.checkFunStickers).setUseSystemData(owner.useSystemData).setCacheStrategy(owner.cacheStrategy).setImageSource(owner.imageSource).setFromLocal(owner.hasLook && Objects.equals(owner.primaryGuid, look.getGuid())));
            task.startDownload(source);
            tasks.add(task);
        }
        Pair stringListPair = Pair.create(tasks, futures);
        // Lists.transform returns a lazy view, so ConfigMapper runs on each task as addDisposables
        // reads the list.
        owner.internalOptions.addDisposables(Lists.transform((List) stringListPair.first, ConfigMapper.getInstance()));
        // Example: with two looks, futures holds two Singles; zip waits for both, then
        // FirstResultMapper commits the looks and emits the first result.
        return Single.zip((Iterable) stringListPair.second, FirstResultMapper.create(this, stringListPair));
    }
}
