/*
 * Response page whose result list holds plain BaseOrders, with other fields inherited from
 * BaseListResponseDate.
 */
package com.sydefen.merchant.bean;

import java.util.List;

public class ListOrdersInfo extends BaseListResponseDate{
    private List<BaseOrders> result;

    public List<BaseOrders> getResult() {
        return result;
    }

    public void setResult(List<BaseOrders> result) {
        this.result = result;
    }
}
