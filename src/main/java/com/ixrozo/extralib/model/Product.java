package com.ixrozo.extralib.model;

import java.io.Serializable;

/**
 * 支付的商品：名称与总价
 */
public final class Product implements Serializable
{
    private final String title;
    private final int total;

    public Product(String title, int total) {
        this.title = title;
        this.total = total;
    }

    public final String getTitle() {
        return title;
    }

    public final int getTotal() {
        return total;
    }
}
