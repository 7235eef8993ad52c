/*
 * A single shared, stateless RxJava function that casts each input to a String guid and returns
 * JewelryLookHandler.access$7400's result for that guid.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class JewelryLookMapper2 implements Function
{
    private static final JewelryLookMapper2 INSTANCE = new JewelryLookMapper2();

    private JewelryLookMapper2()
    {
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object guid) throws Exception
    {
        return JewelryLookHandler.access$7400((String) guid);
    }
}
