package com.renvivel.perfectlib;

final class JewelryLookFunction3 implements ResultTypes.Mapper {
    private static final JewelryLookFunction3 instance = new JewelryLookFunction3();

    private JewelryLookFunction3() {
    }

    public static ResultTypes.Mapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // Maps one jewelry item from the response; the input must be a JewelryItem.
        return JewelryLookHandler.access$5100((com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookResponse.JewelryItem) obj);
    }
}
