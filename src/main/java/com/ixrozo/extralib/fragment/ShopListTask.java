/*
 * Loads the goods list for ShopFragment. start calls onStart and then runs this task in a
 * BackgroundTask. doInBackground asks a new ApiClient for "goods_list", and onPostExecute reports
 * success or failure to the ListLoadCallback, always followed by onFinish.
 */
package com.ixrozo.extralib.fragment;

import com.ixrozo.extralib.callback.ListLoadCallback;
import com.ixrozo.extralib.request.ApiRequest;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.BackgroundTask;
import com.ixrozo.lib.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台请求商品列表（goods_list），结果交给ListLoadCallback
 */
final class ShopListTask implements TaskCallback
{
    private final ShopFragment fragment;
    private final ListLoadCallback callback;

    ShopListTask(ShopFragment fragment, ListLoadCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    final void start() {
        callback.onStart();
        new BackgroundTask(fragment, this).execute();
    }

    /** 成功时返回回复，否则返回错误信息 */
    @Override
    public final Object doInBackground() {
        ApiClient client = new ApiClient();
        JSONObject json = client.requestWithParams("goods_list", new ApiRequest().getParams());
        // The result's type carries the outcome: a JSONObject on success, otherwise the client's
        // error text.
        return client.success ? json : client.errorMessage;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (result instanceof JSONObject) {
            JSONArray list = ((JSONObject) result).optJSONArray("list");
            List<JSONObject> items = new ArrayList<JSONObject>();
            // A reply without a "list" array gives an empty item list.
            for (int i = 0; list != null && i < list.length(); i++) {
                items.add(list.optJSONObject(i));
            }
            // Lists are compared by their string form. While shopItems is null its form is "null",
            // which differs even from "[]", so a load counts as new before any list is kept.
            boolean anyNew = !String.valueOf(items).equals(String.valueOf(fragment.shopItems));
            callback.onSuccess(anyNew, items);
        } else {
            callback.onFailure((String) result);
        }
        callback.onFinish();
    }
}
