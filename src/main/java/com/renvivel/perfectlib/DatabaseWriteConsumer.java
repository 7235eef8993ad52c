/*
 * Waits for an SQLiteDatabase to be emitted, then passes it to ProductMaskHelper.updateDatabase
 * along with the key, the pending queue, the response and the product list captured at creation.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;

import java.util.List;
import java.util.Queue;

final class DatabaseWriteConsumer implements io.reactivex.functions.Consumer {
  private final String key;
  private final Queue pending;
  private final ProductListResponse handler;
  private final List products;

  private DatabaseWriteConsumer(String str, Queue queue, ProductListResponse taskHandler, List list) {
    key = str;
    pending = queue;
    handler = taskHandler;
    products = list;
  }

  public static io.reactivex.functions.Consumer create(String str, Queue queue, ProductListResponse taskHandler, List list) {
    return new DatabaseWriteConsumer(str, queue, taskHandler, list);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The database comes from the stream rather than the constructor, so the update runs only
    // after one is emitted. Any other value fails the cast.
    ProductMaskHelper.updateDatabase(key, pending, handler, products, (SQLiteDatabase) t);
  }
}
