/*
 * Implements NativeLibraryLinker.LibraryLoader by passing calls straight to System library loading
 * and to the device's Build ABI fields. supportedAbis prefers Build.SUPPORTED_ABIS. When that
 * array is empty it falls back to CPU_ABI, plus CPU_ABI2 when the latter is non-empty.
 */
package app.nativelib;

import android.annotation.SuppressLint;
import android.os.Build;

final class NativeLibraryLoader implements NativeLibraryLinker.LibraryLoader
{
    @Override
    public final void loadLibrary(final String libName)
    {
        System.loadLibrary(libName);
    }

    @Override
    public final String[] supportedAbis()
    {
        final String[] supportedAbis = Build.SUPPORTED_ABIS;
        if (supportedAbis.length > 0)
        {
            return supportedAbis;
        }

        String cpuAbi2 = Build.CPU_ABI2;
        if (!StringUtils.isEmpty(cpuAbi2))
        {
            return new String[] { Build.CPU_ABI, cpuAbi2 };
        }
        else
        {
            return new String[] { Build.CPU_ABI };
        }
    }

    @Override
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public final void loadLibraryPath(String pathJNI)
    {
        // Takes a full file path, whereas loadLibrary takes a bare name.
        System.load(pathJNI);
    }

    @Override
    public final String mapLibraryName(String sourceLib)
    {
        String libraryName = sourceLib;
        // A name that is already a full file name, such as "libfoo.so", is returned unchanged. A
        // bare name like "foo" goes to System.mapLibraryName, which yields "libfoo.so" on Android.
        if (libraryName.startsWith("lib") && libraryName.endsWith(".so"))
        {
            return libraryName;
        }
        return System.mapLibraryName(libraryName);
    }
}
