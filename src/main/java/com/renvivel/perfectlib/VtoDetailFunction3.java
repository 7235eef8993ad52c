/*
 * Maps each String to the result of VtoDetail.EarringsDetail.access$4700 for the EarringsDetail
 * captured at creation, so a stream of strings is resolved against one fixed detail object.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoDetailFunction3 implements Function
{

    private VtoDetailFunction3(VtoDetail.EarringsDetail earringsdetail)
    {
        detailLoader = earringsdetail;
    }

    public static Function create(VtoDetail.EarringsDetail earringsdetail)
    {
        return new VtoDetailFunction3(earringsdetail);
    }

    public final Object apply(Object obj)
        throws Exception
    {
        return VtoDetail.EarringsDetail.access$4700(detailLoader, (String)obj);
    }

    private final VtoDetail.EarringsDetail detailLoader;
}
