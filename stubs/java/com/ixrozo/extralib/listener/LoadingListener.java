/*
 * Stand-in for the loading callback of the offerwall ad SDK behind the earn tab (see
 * com.ixrozo.adskd.OfferWall): the wall tells it when it starts and ends loading its offers.
 */
package com.ixrozo.extralib.listener;

public class LoadingListener
{
    /** Whether the wall is loading now. */
    public boolean loading;

    public void onLoading(boolean isUpdate) {
        loading = isUpdate;
    }
}
