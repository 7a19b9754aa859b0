/*
 * Shows the goods list as one text line per item, under an error line that starts hidden; both
 * views are built in code. onActivityCreated calls update, which starts a ShopListTask paired with
 * a ShopUpdateCallback. showShopItems and showUpdateError redraw the list and the error line.
 */
package com.ixrozo.extralib.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * 商城：商品列表（服务器goods_list），首次加载显示进度框；update()刷新
 */
public final class ShopFragment extends Fragment
{
    /**
     * Package-visible so that ShopListTask can compare a new list with it to decide anyNew.
     */
    List shopItems;
    ProgressDialog progressDialog;

    private ArrayAdapter<String> adapter;
    private TextView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        errorView = new TextView(getActivity());
        errorView.setId(android.R.id.message);
        errorView.setVisibility(View.GONE);
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        layout.addView(errorView);
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist, so the adapter is ready for the result.
        update();
    }

    /** 从服务器加载商品列表 */
    public final void update() {
        new ShopListTask(this, new ShopUpdateCallback(this)).start();
    }

    final void showShopItems(List items) {
        // Cleared first, so a refresh replaces the lines rather than adding to them.
        adapter.clear();
        for (Object item : items) {
            JSONObject goods = (JSONObject) item;
            // {"title":"Card","price":30} becomes "Card  30元"; a missing price shows 0.
            adapter.add(goods.optString("title") + "  " + goods.optInt("price") + "元");
        }
    }

    /** null：隐藏错误 */
    final void showUpdateError(String error) {
        errorView.setText(error);
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }
}
