package com.renvivel.perfectlib.ph.template;

/**
 * One palette of a parsed template: its guid, the guid its colour rows share, the colour count, its display name
 * JSON and thumbnail, the source, its setting, whether it came from the server, its SKU, the subcategory (the
 * makeup category it is used in), colour number, subtype and material properties (JSON).
 */
public final class PaletteEntry {
    public final String guid;
    public final String colorSetGuid;
    public final int colorCount;
    public final String name;
    public final String thumbnail;
    public final String source;
    public final String setting;
    public final boolean isDownloaded;
    public final String skuGuid;
    public final String subCategory;
    public final String colorNumber;
    public final String subtype;
    public final String material;

    public PaletteEntry(String guid, String colorSetGuid, int colorCount, String name, String thumbnail, String source,
                        String setting, boolean isDownloaded, String skuGuid, String subCategory, String colorNumber,
                        String subtype, String material) {
        this.guid = guid;
        this.colorSetGuid = colorSetGuid;
        this.colorCount = colorCount;
        this.name = name;
        this.thumbnail = thumbnail;
        this.source = source;
        this.setting = setting;
        this.isDownloaded = isDownloaded;
        this.skuGuid = skuGuid;
        this.subCategory = subCategory;
        this.colorNumber = colorNumber;
        this.subtype = subtype;
        this.material = material;
    }

    /** A palette the XML template parser reads: its setting is the template's resource version. */
    public PaletteEntry(String guid, String colorSetGuid, int colorCount, String name, String thumbnail, String source,
                        float version, boolean isDownloaded, String skuGuid, String subCategory, String colorNumber,
                        String subtype, String material) {
        this(guid, colorSetGuid, colorCount, name, thumbnail, source, String.valueOf(version), isDownloaded, skuGuid,
                subCategory, colorNumber, subtype, material);
    }
}
