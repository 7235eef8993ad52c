package com.renvivel.perfectlib;

final class RunnableAction implements TaskCallbacks.ActionTask {
    private final com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity sku;

    private RunnableAction(com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity skuEntity) {
        this.sku = skuEntity;
    }

    public static TaskCallbacks.ActionTask create(com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity skuEntity) {
        return new RunnableAction(skuEntity);
    }

    @Override
    public final void run() throws Exception {
        // Runs the SKU error handling for the captured entity when the action executes; exceptions
        // propagate to the task runner.
        SkuErrorHandler.access$6600(this.sku);
    }
}
