/*
 * Carries the vendor user profile shown on the home screen. It adds a type code, its display name
 * and a partner number to the fields inherited from BaseUserInfo. toString prints the type fields
 * along with the inherited id, name and headImg, and toJsonString serializes the whole object with
 * fastjson.
 */
package com.sydefen.merchant.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户信息
 */
public class HomeUserInfo extends BaseUserInfo{
    private int type;//物管类型
    private String typeName;//物管名称
    private String vendornum;//合作商编号

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVendornum() {
        return vendornum;
    }

    public void setVendornum(String vendornum) {
        this.vendornum = vendornum;
    }

    @Override
    public String toString() {
        return "HomeVendorInfo [type=" + type + ", typeName=" + typeName
                +", id=" + id
                +", name=" + name
                +", headImg=" + headImg
                + "]";
    }

    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
