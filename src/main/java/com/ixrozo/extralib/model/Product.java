/*
 * Immutable title and total, the subject and total_fee of AlipayPayer's order string.
 */
package com.ixrozo.extralib.model;

/**
 * 支付的商品：名称与总价
 */
public final class Product
{
    public final String title;
    public final int total;

    public Product(String title, int total) {
        this.title = title;
        this.total = total;
    }
}
