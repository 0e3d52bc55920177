/*
 * Requests a code for a merchant, and resets new_password and new_su_password using a verifyCode.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface ResetPasswordDispose {

    void requestGetCode(String merchant_id);

    void requestResetPassword(String merchant_id, String verifyCode, String new_password, String new_su_password);
}
