/*
 * Persists the session and app flags in SharedUtil under the AppConfig keys through one shared
 * instance. Object values such as login, user, shop and the search list are written as Gson JSON
 * and read back through JsonUtil or Gson. Readers return null or a default when nothing is stored.
 * Every failure inside a try block is swallowed, so a failed save leaves the old value and a
 * failed read returns null. MainActivity reads the user info to route at startup, and
 * SJApplication's logout receiver removes the token and user info keys.
 */
package com.dorvafen.sj;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvafen.sj.model.LoginBean;
import com.velnoza.mylibrary.util.JsonUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

public class AppInfo {

    /**
     * Created on the first getInstanceFor call and then reused for the life of the process.
     */
    private static AppInfo appInfo;

    public static AppInfo getInstanceFor() {
        if (appInfo == null) {
            synchronized (AppInfo.class) {
                appInfo = new AppInfo();
            }
        }
        return appInfo;
    }

    /**
     * A null bean returns before anything is written, so the previously stored login info stays in
     * place.
     */
    public void saveLoginInfo(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        try {
            Gson gson=new Gson();
            String loginInfo = gson.toJson(loginBean);
            SharedUtil.getInstanceFor().putString(AppConfig.LOGIN_INFO, loginInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the key is absent or empty, or when parsing throws, so callers must handle
     * null.
     */
    public LoginBean getLoginInfo() {
        LoginBean loginBean = null;
        try {
            String loginInfo = SharedUtil.getInstanceFor().getString(AppConfig.LOGIN_INFO, "");
            if (!StringUtil.getInstanceFor().isEmpty(loginInfo)) {
                loginBean = (LoginBean) JsonUtil.getInstanceFor().parseObject(loginInfo, LoginBean.class);
            }
        } catch (Exception e) {
        }
        return loginBean;
    }

    public void saveUserInfo(LoginBean.User_info userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            Gson gson=new Gson();
            String json = gson.toJson(userInfo);
            SharedUtil.getInstanceFor().putString(AppConfig.USER_INFO, json);
        } catch (Exception e) {
        }
    }

    /**
     * A null result or an empty merchant id here makes MainActivity send the user to login, so
     * clearing USER_INFO is enough to force a fresh login on the next launch.
     */
    public LoginBean.User_info getUserInfo() {
        LoginBean.User_info userInfo = null;
        try {
            String userInfoStr = SharedUtil.getInstanceFor().getString(AppConfig.USER_INFO, "");
            if (!StringUtil.getInstanceFor().isEmpty(userInfoStr)) {
                userInfo = (LoginBean.User_info) JsonUtil.getInstanceFor().parseObject(userInfoStr, LoginBean.User_info.class);
            }
        } catch (Exception e) {
        }
        return userInfo;
    }

    public void saveShopInfo(LoginBean.Shop shopInfo) {
        if (shopInfo == null) {
            return;
        }
        try {
            Gson gson=new Gson();
            String json = gson.toJson(shopInfo);
            SharedUtil.getInstanceFor().putString(AppConfig.SHOP_INFO, json);
        } catch (Exception e) {
        }
    }

    public LoginBean.Shop getShopInfo() {
        LoginBean.Shop shopInfo = null;
        try {
            String shopInfoStr = SharedUtil.getInstanceFor().getString(AppConfig.SHOP_INFO, "");
            if (!StringUtil.getInstanceFor().isEmpty(shopInfoStr)) {
                shopInfo = (LoginBean.Shop) JsonUtil.getInstanceFor().parseObject(shopInfoStr, LoginBean.Shop.class);
            }
        } catch (Exception e) {
        }
        return shopInfo;
    }

    /**
     * The flag getters below all fall back to 0 when their key was never saved.
     */
    public void saveLoginPasswordFlag(int loginPasswordFlag){
        SharedUtil.getInstanceFor().putInt(AppConfig.LOGIN_PASSWORD_FLAG,loginPasswordFlag);
    }

    public int getLoginPasswordFlag(){
        return SharedUtil.getInstanceFor().getInt(AppConfig.LOGIN_PASSWORD_FLAG,0);
    }

    public void saveResetLoginPasswordFlag(int resetLoginPasswordFlag){
        SharedUtil.getInstanceFor().putInt(AppConfig.RESET_LOGIN_PASSWORD_FLAG,resetLoginPasswordFlag);
    }

    public int getResetLoginPasswordFlag(){
        return SharedUtil.getInstanceFor().getInt(AppConfig.RESET_LOGIN_PASSWORD_FLAG,0);
    }

    public void saveResetLoginPasswordAgainFlag(int resetLoginPasswordAgainFlag){
        SharedUtil.getInstanceFor().putInt(AppConfig.RESET_LOGIN_PASSWORD_AGAIN_FLAG,resetLoginPasswordAgainFlag);
    }

    public int getResetLoginPasswordAgainFlag(){
        return SharedUtil.getInstanceFor().getInt(AppConfig.RESET_LOGIN_PASSWORD_AGAIN_FLAG,0);
    }

    public void saveShopOpenFlag(int shopOpenFlag){
        SharedUtil.getInstanceFor().putInt(AppConfig.SHOP_OPEN_FLAG,shopOpenFlag);
    }

    public int getShopOpenFlag(){
        return  SharedUtil.getInstanceFor().getInt(AppConfig.SHOP_OPEN_FLAG,0);
    }

    public void saveCLanguage(String free_id){
        SharedUtil.getInstanceFor().putString(AppConfig.CLANGUAGE,free_id);
    }

    /**
     * Returns an empty string, not null, when no language was saved.
     */
    public String getCLanguage(){
        return  SharedUtil.getInstanceFor().getString(AppConfig.CLANGUAGE,"");
    }

    /**
     * 保存搜索记录
     */
    public void saveSearchRecord(List<String> plate_license_list){
        // Saving null stores an empty string, which getSearchRecord treats as no record and
        // answers with null rather than an empty list.
        try {
            if(plate_license_list==null){
                SharedUtil.getInstanceFor().putString(AppConfig.SEARCH_RECORD, "");
            }else{
                Gson gson=new Gson();
                String json = gson.toJson(plate_license_list);
                SharedUtil.getInstanceFor().putString(AppConfig.SEARCH_RECORD, json);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取搜索记录
     */
    public List<String> getSearchRecord(){
        List<String> plate_license_list=null;
        try {
            String  info= SharedUtil.getInstanceFor().getString(AppConfig.SEARCH_RECORD,"");
            if (!StringUtil.getInstanceFor().isEmpty(info)) {
                Gson gson=new Gson();
                // The TypeToken supplies the generic List<String> type that Gson needs to rebuild
                // the list; without it Gson cannot recover the element type.
                plate_license_list = gson.fromJson(info, new TypeToken<List<String>>(){}.getType());
            }
        } catch (Exception e) {
        }
        return plate_license_list;
    }

    /**
     * 保存消息推送id
     */
    public void saveFcmToken(String free_id){
        SharedUtil.getInstanceFor().putString(AppConfig.FCM_TOKEN,free_id);
    }

    /**
     * 获取消息推送id
     */
    public String getFcmToken(){
        // Returns an empty string when no token was saved.
        return  SharedUtil.getInstanceFor().getString(AppConfig.FCM_TOKEN,"");
    }

    /**
     * 保存忘记密码标识
     */
    public void saveForgetPasswordFlag(int free_id){
        SharedUtil.getInstanceFor().putInt(AppConfig.FORGET_PASSWORD_FLAG,free_id);
    }

    /**
     * 获取忘记密码标识
     */
    public int getForgetPasswordFlag(){
        return  SharedUtil.getInstanceFor().getInt(AppConfig.FORGET_PASSWORD_FLAG,0);
    }

    /**
     * 保存忘记密码再次使用标识
     */
    public void saveForgetPasswordAgainFlag(int free_id){
        SharedUtil.getInstanceFor().putInt(AppConfig.FORGET_PASSWORD_AGAIN_FLAG,free_id);
    }

    /**
     * 获取忘记密码再次使用标识
     */
    public int getForgetPasswordAgainFlag(){
        return  SharedUtil.getInstanceFor().getInt(AppConfig.FORGET_PASSWORD_AGAIN_FLAG,0);
    }
    
    /**
     * Reads the stored user info on every call, so it reflects the latest saveUserInfo.
     */
    public String getUserId(){
        LoginBean.User_info user_info=getUserInfo();
        if(user_info!=null){
            return user_info.getMerchantId();
        }
        // This is the four-letter text "null", not a null reference, so callers that check for
        // null will not see a missing user.
        return "null";
    }
}
