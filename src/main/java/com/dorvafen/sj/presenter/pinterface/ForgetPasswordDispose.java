/*
 * Asks for a verification code for a phone, and submits a new password, its repeat, the phone and
 * the code.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface ForgetPasswordDispose {

    void requestForgetPassword(String pwd, String rpwd, String phone, String verifyCode);

    void requestGetCode(String phone);
}
