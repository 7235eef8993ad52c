package com.renvivel.perfectlib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.config.AppContextHolder;

import com.google.common.io.Files;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugDataDumperTest {

    @After
    public void resetSwitches() {
        DebugConfig.release();
    }

    @Test
    public void dumpCopiesOnlyTheFoldersTheDebugSwitchesTurnOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppContextHolder(context).register();
        File data = new File(context.getApplicationInfo().dataDir);
        write(new File(data, "databases/sdk.db"), "rows");
        write(new File(data, "shared_prefs/sdk.xml"), "<map/>");
        write(new File(context.getExternalFilesDir(null), "pf.cfg"), "{\"dumpDatabases\":true}");
        DebugConfig.init();

        DebugDataDumper.dumpDebugData();

        File[] dumps = new File(AppContextHolder.getDumpBaseDir()).listFiles((dir, name) -> name.startsWith("pf_dump_data_"));
        assertEquals(1, dumps.length);
        assertEquals("rows", Files.asCharSource(new File(dumps[0], "databases/sdk.db"), StandardCharsets.UTF_8).read());
        assertFalse(new File(dumps[0], "shared_prefs").exists());
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.asCharSink(file, StandardCharsets.UTF_8).write(text);
    }
}
