/*
 * Adds the session token and phone to the inherited user data. LoginActivityTest expects both to
 * be filled after a successful login.
 */
package com.sydefen.merchant.bean;

/**
 * 登录用户信息，由 SPUtil 以 JSON 保存
 */
public class LoginUserInfo extends HomeUserInfo {
    private String token;
    private String phone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
