/*
 * Holds the result of a login as a token plus two nested records, User_info for the account and
 * Shop for the shop, each a long run of string fields with plain setters and getters. Data goes in
 * only through setters and comes out through getters, and no field is checked, converted or
 * derived, so every value, the nested objects included, stays null until set. User_info and Shop
 * are inner, not static, classes, so creating one in Java code needs an enclosing LoginBean
 * instance, as in loginBean.new Shop().
 */
package com.dorvafen.sj.model;

public class LoginBean {

    /**
     * Stored exactly as given; nothing here checks that it is non-empty, so callers that need a
     * token must test for null or empty themselves.
     */
    private String token;
    /**
     * Both nested objects start null, so a chain such as getShop().getShop_name() throws
     * NullPointerException until setShop has stored a Shop.
     */
    private User_info user_info;
    private Shop shop;

    /**
     * Each setter replaces the stored reference, so a User_info or Shop passed in is shared, not
     * copied, and later changes to it show through the getters.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_info(User_info user_info) {
        this.user_info = user_info;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public String getToken() {
        return token;
    }

    public User_info getUser_info() {
        return user_info;
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * An inner class tied to an enclosing LoginBean: each instance keeps a hidden reference to the
     * LoginBean it was made from. All 21 of its fields are strings that start null.
     */
    public class User_info {

        /**
         * Identifier and name fields are plain strings with no format or length rule, so a numeric
         * id such as 42 is held as the text "42" and must be parsed by callers.
         */
        private String merchantId;
        private String username;
        private String passwd;
        private String merchantName;
        private String identity;
        private String lconPath;
        /**
         * isLevel, despite its prefix, is a String rather than a boolean, so any flag test must
         * compare text.
         */
        private String isLevel;
        private String phone;
        private String email;
        private String sex;
        private String creator;
        /**
         * Time values such as creattime, modtime and lostlogintime are strings, so no date
         * parsing, time zone or ordering rule applies inside this class.
         */
        private String creattime;
        private String modifier;
        private String modtime;
        /**
         * Ext1 and Ext2 start with a capital letter, and their setters assign through this because
         * a parameter of the same name hides the field.
         */
        private String Ext1;
        private String Ext2;
        private String dr;
        private String lostlogintime;
        private String address;
        private String onlyCode;
        private String referee;

        /**
         * Each User_info setter stores its argument unchanged, accepting null or empty text; no
         * setter touches another field, so they may be called in any order.
         */
        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setLconPath(String lconPath) {
            this.lconPath = lconPath;
        }

        public void setIsLevel(String isLevel) {
            this.isLevel = isLevel;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setCreattime(String creattime) {
            this.creattime = creattime;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setModtime(String modtime) {
            this.modtime = modtime;
        }

        public void setExt1(String Ext1) {
            this.Ext1 = Ext1;
        }

        public void setExt2(String Ext2) {
            this.Ext2 = Ext2;
        }

        public void setDr(String dr) {
            this.dr = dr;
        }

        public void setLostlogintime(String lostlogintime) {
            this.lostlogintime = lostlogintime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setReferee(String referee) {
            this.referee = referee;
        }

        /**
         * Each getter returns the last stored value, or null if its setter was never called; there
         * are no defaults.
         */
        public String getMerchantId() {
            return merchantId;
        }

        public String getUsername() {
            return username;
        }

        public String getPasswd() {
            return passwd;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getIdentity() {
            return identity;
        }

        public String getLconPath() {
            return lconPath;
        }

        public String getIsLevel() {
            return isLevel;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getSex() {
            return sex;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreattime() {
            return creattime;
        }

        public String getModifier() {
            return modifier;
        }

        public String getModtime() {
            return modtime;
        }

        public String getExt1() {
            return Ext1;
        }

        public String getExt2() {
            return Ext2;
        }

        public String getDr() {
            return dr;
        }

        public String getLostlogintime() {
            return lostlogintime;
        }

        public String getAddress() {
            return address;
        }

        public String getReferee() {
            return referee;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

        public void setOnlyCode(String onlyCode) {
            this.onlyCode = onlyCode;
        }
    }

    /**
     * An inner class like User_info, holding 46 string fields for one shop; values start null and
     * pass through their accessors unchanged.
     */
    public class Shop {

        private String shopId;
        private String tmerchantId;
        /**
         * shop_name, shop_path and pic_path are plain strings; nothing checks that a path is
         * non-empty or well formed.
         */
        private String shop_name;
        private String shop_path;
        /**
         * lat and lng are strings, so turning them into coordinates means parsing, and null or
         * malformed text is not caught here; a value like "1.5" stays text until a caller converts
         * it.
         */
        private String lat;
        private String lng;
        /**
         * phone, email, creator, modifier and dr also exist in User_info, but these are separate
         * fields; setting the shop's phone leaves the user's phone untouched.
         */
        private String phone;
        private String content;
        /**
         * star_level, approval_status and open_status are free text; no set of allowed values is
         * enforced, so any string is stored.
         */
        private String star_level;
        private String approval;
        /**
         * approval_time, create_time, active_time and mod_time are strings, so ordering them needs
         * parsing; a text comparison only works when every value uses the same fixed-width format.
         */
        private String approval_status;
        private String approval_time;
        private String open_status;
        private String creator;
        private String create_time;
        private String modifier;
        private String active_time;
        private String mod_time;
        private String dr;
        private String pic_path;
        private String manage_type;
        private String wifi_support;
        private String email;
        /**
         * manage_start and manage_end are separate strings, with no check that one comes before
         * the other.
         */
        private String manage_start;
        private String manage_end;
        /**
         * keyword and keywords are two distinct fields with separate accessors; setting one leaves
         * the other unchanged.
         */
        private String keyword;
        private String lang_type;
        private String free_parking;
        private String open_air;
        private String private_room;
        private String kids_room;
        private String class_id;
        private String cook_time;
        /**
         * Fee and cost values such as delivery_fee, min_order_fee and average_cost are strings, so
         * comparing an amount against min_order_fee needs numeric parsing by the caller; string
         * comparison would rank "10" below "9".
         */
        private String delivery_fee;
        private String delivery_time;
        private String min_order_fee;
        private String average_cost;
        /**
         * Flag-like fields such as is_frozen, support_take_out, is_accept_order and is_recommend
         * are strings, not booleans, so tests must compare text and treat null as a separate case.
         */
        private String is_frozen;
        private String support_take_out;
        private String is_accept_order;
        private String is_recommend;
        private String order_total;
        private String keywords;
        private String area_id;
        private String level;
        /**
         * class_str sits beside class_id, but neither is derived from the other; setting class_id
         * leaves class_str as it was.
         */
        private String class_str;

        public String getClass_str() {
            return class_str;
        }

        public void setClass_str(String class_str) {
            this.class_str = class_str;
        }

        /**
         * Each Shop setter assigns only its own field, so fields may be filled in any order and
         * partly filled objects are possible.
         */
        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setTmerchantId(String tmerchantId) {
            this.tmerchantId = tmerchantId;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setShop_path(String shop_path) {
            this.shop_path = shop_path;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStar_level(String star_level) {
            this.star_level = star_level;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public void setApproval_status(String approval_status) {
            this.approval_status = approval_status;
        }

        public void setApproval_time(String approval_time) {
            this.approval_time = approval_time;
        }

        public void setOpen_status(String open_status) {
            this.open_status = open_status;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public void setMod_time(String mod_time) {
            this.mod_time = mod_time;
        }

        public void setDr(String dr) {
            this.dr = dr;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public void setManage_type(String manage_type) {
            this.manage_type = manage_type;
        }

        public void setWifi_support(String wifi_support) {
            this.wifi_support = wifi_support;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setManage_start(String manage_start) {
            this.manage_start = manage_start;
        }

        public void setManage_end(String manage_end) {
            this.manage_end = manage_end;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setLang_type(String lang_type) {
            this.lang_type = lang_type;
        }

        public void setFree_parking(String free_parking) {
            this.free_parking = free_parking;
        }

        public void setOpen_air(String open_air) {
            this.open_air = open_air;
        }

        public void setPrivate_room(String private_room) {
            this.private_room = private_room;
        }

        public void setKids_room(String kids_room) {
            this.kids_room = kids_room;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setCook_time(String cook_time) {
            this.cook_time = cook_time;
        }

        public void setDelivery_fee(String delivery_fee) {
            this.delivery_fee = delivery_fee;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setMin_order_fee(String min_order_fee) {
            this.min_order_fee = min_order_fee;
        }

        public void setAverage_cost(String average_cost) {
            this.average_cost = average_cost;
        }

        public void setIs_frozen(String is_frozen) {
            this.is_frozen = is_frozen;
        }

        public void setSupport_take_out(String support_take_out) {
            this.support_take_out = support_take_out;
        }

        public void setIs_accept_order(String is_accept_order) {
            this.is_accept_order = is_accept_order;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }



        /**
         * Getters return the stored value directly, or null when the matching setter was never
         * called.
         */
        public String getShopId() {
            return shopId;
        }

        public String getTmerchantId() {
            return tmerchantId;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_path() {
            return shop_path;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPhone() {
            return phone;
        }

        public String getContent() {
            return content;
        }

        public String getStar_level() {
            return star_level;
        }

        public String getApproval() {
            return approval;
        }

        public String getApproval_status() {
            return approval_status;
        }

        public String getApproval_time() {
            return approval_time;
        }

        public String getOpen_status() {
            return open_status;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getModifier() {
            return modifier;
        }

        public String getActive_time() {
            return active_time;
        }

        public String getMod_time() {
            return mod_time;
        }

        public String getDr() {
            return dr;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getManage_type() {
            return manage_type;
        }

        public String getWifi_support() {
            return wifi_support;
        }

        public String getEmail() {
            return email;
        }

        public String getManage_start() {
            return manage_start;
        }

        public String getManage_end() {
            return manage_end;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getLang_type() {
            return lang_type;
        }

        public String getFree_parking() {
            return free_parking;
        }

        public String getOpen_air() {
            return open_air;
        }

        public String getPrivate_room() {
            return private_room;
        }

        public String getKids_room() {
            return kids_room;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getCook_time() {
            return cook_time;
        }

        public String getDelivery_fee() {
            return delivery_fee;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getMin_order_fee() {
            return min_order_fee;
        }

        public String getAverage_cost() {
            return average_cost;
        }

        public String getIs_frozen() {
            return is_frozen;
        }

        public String getSupport_take_out() {
            return support_take_out;
        }

        public String getIs_accept_order() {
            return is_accept_order;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public String getOrder_total() {
            return order_total;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
