package com.renvivel.perfectlib;

final class SkuResponseConsumer implements RxFunctions.Consumer {
    private final SkuRequests.Response.ResponseHolder result;

    private SkuResponseConsumer(final SkuRequests.Response.ResponseHolder result) {
        this.result = result;
    }

    public static RxFunctions.Consumer create(final SkuRequests.Response.ResponseHolder result) {
        return new SkuResponseConsumer(result);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The emitted value is ignored; the response holder captured at creation is what gets
        // applied.
        JewelryLookHandler.applySkuResponse(result);
    }
}
