package skucontent;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.io.File;

/**
 * Where a SKU's room images are kept in a room folder: one folder per SKU, each image named by its room image name
 * (menu, menu_popup_n, sku_thumbnail, and item_thumbnail_ with the item's guid).
 */
public final class RoomContent {
    private final File folder;

    public RoomContent(Sku sku, String roomFolder) {
        this.folder = new File(roomFolder, sku.skuGUID);
    }

    public String getMenuPath() {
        return new File(folder, "menu").getAbsolutePath();
    }

    public String getItemThumbnailPath(String itemGuid) {
        return new File(folder, "item_thumbnail_" + itemGuid).getAbsolutePath();
    }

    public String getMenuPopupPath() {
        return new File(folder, "menu_popup_n").getAbsolutePath();
    }

    public String getSkuThumbnailPath() {
        return new File(folder, "sku_thumbnail").getAbsolutePath();
    }
}
