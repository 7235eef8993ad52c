/* Stand-in for the native IVS player SDK (com.amazonaws:ivs-player, an AAR with native code that no registry here
 * serves): just the members the single-host livestream player calls. It plays no video; it moves through the
 * player states as load, play, pause and release are called and tells its listeners. */
package com.amazonaws.ivs.player;

public final class Quality {
    private final String name;
    private final int width;
    private final int height;
    private final int bitrate;

    public Quality(String name, int width, int height, int bitrate) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    public String getName() { return name; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getBitrate() { return bitrate; }
}
