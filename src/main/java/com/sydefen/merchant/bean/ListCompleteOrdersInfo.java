/*
 * Response page whose result list holds CompleteOrders, with the remaining fields inherited from
 * BaseListResponseDate.
 */
package com.sydefen.merchant.bean;

import java.util.List;

public class ListCompleteOrdersInfo extends BaseListResponseDate{
    private List<CompleteOrders> result;

    public List<CompleteOrders> getResult() {
        return result;
    }

    public void setResult(List<CompleteOrders> result) {
        this.result = result;
    }
}
