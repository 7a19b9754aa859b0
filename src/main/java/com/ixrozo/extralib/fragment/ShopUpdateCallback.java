/*
 * Connects a list-loading lifecycle to ShopFragment. onStart shows a progress dialog, onFinish
 * dismisses it, and success or failure update the fragment and broadcast "Shop.UpdateComplete".
 * Whether shopItems is still null decides between the first-load path and the refresh path. Each
 * override calls its superclass method last.
 */
package com.ixrozo.extralib.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.ixrozo.extralib.Strings;
import com.ixrozo.extralib.callback.ListLoadCallback;

import java.util.List;

final class ShopUpdateCallback extends ListLoadCallback
{
    final ShopFragment fragment;
    
    ShopUpdateCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onFailure(String error) {    
        // With no items ever loaded there is nothing to keep on screen, so the error is shown as a
        // toast and the host activity is finished.
        if (fragment.shopItems == null) {
            Toast.makeText(fragment.getActivity(), 
                    error, Toast.LENGTH_LONG).show();
            fragment.getActivity().finish();
        } else {
            fragment.showUpdateError(error);
            // Receivers can tell a failed update from a successful one because only this broadcast
            // carries the UpdateFailReason extra.
            fragment.getActivity().sendBroadcast(new Intent("Shop.UpdateComplete")
                .putExtra("UpdateFailReason", error));
        }
        
        super.onFailure(error);
    }
    
    @Override
    public final void onSuccess(boolean anyNew, List items) {
        // Items are replaced only when the loader reports new data; in both cases the earlier
        // error is cleared and completion is broadcast.
        if (anyNew) {
            fragment.shopItems = items;
            fragment.showShopItems(fragment.shopItems);
        }
        fragment.showUpdateError(null);
        fragment.getActivity().sendBroadcast(new Intent("Shop.UpdateComplete"));
        super.onSuccess(anyNew, items);
    }
    
    @Override
    public final void onStart() {
        /* Show loading dialog when first time loading shop */  
        if (fragment.shopItems == null) {
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), 
                    null, fragment.getString(Strings.loading));
        }
        super.onStart();
    }
    
    @Override
    public final void onFinish() {
        // Dismisses only when a dialog was created, which happens only on the first load.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        super.onFinish();
    }
}
