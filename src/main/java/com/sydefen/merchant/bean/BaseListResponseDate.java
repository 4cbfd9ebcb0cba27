/*
 * Carries one flag telling whether another page follows, through a plain getter and setter.
 */
package com.sydefen.merchant.bean;

/**
 * 分页列表数据
 */
public class BaseListResponseDate {
    private boolean hasNext;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
