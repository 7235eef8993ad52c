/*
 * Holds the AccessoryVtoApplierBase given to create as its owner; instances come only from create,
 * since the constructor is private.
 */
package com.renvivel.perfectlib;

final class PictureTakenListenerFactory implements AccessoryCam.OnPictureTakenListener
{

    private PictureTakenListenerFactory(AccessoryVtoApplierBase accessoryvtoapplierbase)
    {
        owner = accessoryvtoapplierbase;
    }

    public static AccessoryCam.OnPictureTakenListener create(AccessoryVtoApplierBase accessoryvtoapplierbase)
    {
        return new PictureTakenListenerFactory(accessoryvtoapplierbase);
    }

    private final AccessoryVtoApplierBase owner;
}
