// Stand-in for the GL necklace filter of the vendor's GPU image library, which is not in the tree and
// can't run here. Only its per-face metadata type is named (internal.NecklaceFilter looks up the live
// filter's SetNecklaceMetadata(LiveNecklaceMetadata[]) by reflection); nothing fills it here.
package com.torletro.clgpuimage;

public final class CLNecklaceFilter {

    private CLNecklaceFilter() {
    }

    public static class LiveNecklaceMetadata {
    }
}
