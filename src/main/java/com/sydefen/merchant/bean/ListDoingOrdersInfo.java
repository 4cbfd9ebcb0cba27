/*
 * Response page whose result list holds DoingOrders, the in-progress orders, with other fields
 * inherited from BaseListResponseDate.
 */
package com.sydefen.merchant.bean;

import java.util.List;

public class ListDoingOrdersInfo extends BaseListResponseDate{
    private List<DoingOrders> result;

    public List<DoingOrders> getResult() {
        return result;
    }

    public void setResult(List<DoingOrders> result) {
        this.result = result;
    }
}
