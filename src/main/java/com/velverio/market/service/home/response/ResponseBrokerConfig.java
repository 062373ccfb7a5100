/*
 * Models a broker configuration response: the envelope adds one DataBean to what BaseResponseBean
 * carries. DataBean holds the broker's identity strings, a long run of int settings, an untyped
 * MallConfig, a nested phone list and two public sharing strings. Data goes in through the setters
 * or the public fields, typically by deserialization, and comes out through the getters. No method
 * computes or checks anything, so every value is returned exactly as it was stored.
 */
package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;

public class ResponseBrokerConfig extends BaseResponseBean {

    /**
     * Stays null until setData runs or a deserializer fills it, so callers must null-check getData
     * before reading any setting.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Most fields are private and reached through a getter and setter pair. trade_chat,
     * SharingPictures and SharingUrl are public and have no accessors, so code must read and write
     * those three directly.
     */
    public static class DataBean {

        /**
         * The string fields start as null, and nothing here trims or validates them, so an empty
         * or absent value reaches callers unchanged.
         */
        private String brokerno;
        private String brokername;
        private String logo;
        private String bklogo;
        private String reglinksite;
        /**
         * Every int field from here on starts at 0, so through its getter a key the payload never
         * supplied reads the same as an explicit 0.
         */
        private int comment_module;
        private int quote_sh;
        private int quote_hk;
        private int quote_hk_delay;
        private int quote_hk_bmp;
        private int quote_hk_ten;
        private int quote_sh_tong;
        private int quote_hk_tong;
        private int quote_hk_tong_delay;
        private int quote_hk_tong_bmp;
        private int quote_hk_tong_ten;
        private int quote_us;
        private int trade_sim;
        private int trade_a;
        private int trade_hk;
        /**
         * Public, unlike its neighbours, and absent from the getters below, so this is the one int
         * setting that is read by field access.
         */
        public int trade_chat;
        private int broker_news_channel;
        private int passport_account;
        private int mobile_register;
        private int email_register;
        private int weixin_login;
        private int weibo_login;
        private int qq_login;
        private int facebook_login;
        /**
         * Typed as Object, so whatever structure the payload holds here arrives without a fixed
         * shape, and callers must check its runtime type before casting.
         */
        private Object MallConfig;
        /**
         * Capitalised, unlike most fields; with no annotation, a deserializer that matches by name
         * looks for a key spelled exactly ClosureIcon.
         */
        private int ClosureIcon;
        /**
         * Stays null when the payload has no phone list, so getPhonelist().getE() needs a null
         * check on the first call.
         */
        private DataBean.PhonelistBean phonelist;
        private int UseDarkPackage;
        /**
         * These two strings have no accessors and are assigned and read directly; both start as
         * null.
         */
        public String SharingPictures;
        public String SharingUrl;

        /**
         * Each accessor below just returns or replaces its field with no copying, conversion or
         * validation, so a setter accepts null or any int.
         */
        public String getBrokerno() {
            return brokerno;
        }

        public void setBrokerno(String brokerno) {
            this.brokerno = brokerno;
        }

        public String getBrokername() {
            return brokername;
        }

        public void setBrokername(String brokername) {
            this.brokername = brokername;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getBklogo() {
            return bklogo;
        }

        public void setBklogo(String bklogo) {
            this.bklogo = bklogo;
        }

        public String getReglinksite() {
            return reglinksite;
        }

        public void setReglinksite(String reglinksite) {
            this.reglinksite = reglinksite;
        }

        /**
         * Nothing here limits the range of the int settings, so any stored int, negatives
         * included, comes back unchanged.
         */
        public int getComment_module() {
            return comment_module;
        }

        public void setComment_module(int comment_module) {
            this.comment_module = comment_module;
        }

        public int getQuote_sh() {
            return quote_sh;
        }

        public void setQuote_sh(int quote_sh) {
            this.quote_sh = quote_sh;
        }

        public int getQuote_hk() {
            return quote_hk;
        }

        public void setQuote_hk(int quote_hk) {
            this.quote_hk = quote_hk;
        }

        public int getQuote_hk_delay() {
            return quote_hk_delay;
        }

        public void setQuote_hk_delay(int quote_hk_delay) {
            this.quote_hk_delay = quote_hk_delay;
        }

        public int getQuote_hk_bmp() {
            return quote_hk_bmp;
        }

        public void setQuote_hk_bmp(int quote_hk_bmp) {
            this.quote_hk_bmp = quote_hk_bmp;
        }

        public int getQuote_hk_ten() {
            return quote_hk_ten;
        }

        public void setQuote_hk_ten(int quote_hk_ten) {
            this.quote_hk_ten = quote_hk_ten;
        }

        public int getQuote_sh_tong() {
            return quote_sh_tong;
        }

        public void setQuote_sh_tong(int quote_sh_tong) {
            this.quote_sh_tong = quote_sh_tong;
        }

        public int getQuote_hk_tong() {
            return quote_hk_tong;
        }

        public void setQuote_hk_tong(int quote_hk_tong) {
            this.quote_hk_tong = quote_hk_tong;
        }

        public int getQuote_hk_tong_delay() {
            return quote_hk_tong_delay;
        }

        public void setQuote_hk_tong_delay(int quote_hk_tong_delay) {
            this.quote_hk_tong_delay = quote_hk_tong_delay;
        }

        public int getQuote_hk_tong_bmp() {
            return quote_hk_tong_bmp;
        }

        public void setQuote_hk_tong_bmp(int quote_hk_tong_bmp) {
            this.quote_hk_tong_bmp = quote_hk_tong_bmp;
        }

        public int getQuote_hk_tong_ten() {
            return quote_hk_tong_ten;
        }

        public void setQuote_hk_tong_ten(int quote_hk_tong_ten) {
            this.quote_hk_tong_ten = quote_hk_tong_ten;
        }

        public int getQuote_us() {
            return quote_us;
        }

        public void setQuote_us(int quote_us) {
            this.quote_us = quote_us;
        }

        public int getTrade_sim() {
            return trade_sim;
        }

        public void setTrade_sim(int trade_sim) {
            this.trade_sim = trade_sim;
        }

        public int getTrade_a() {
            return trade_a;
        }

        public void setTrade_a(int trade_a) {
            this.trade_a = trade_a;
        }

        public int getTrade_hk() {
            return trade_hk;
        }

        public void setTrade_hk(int trade_hk) {
            this.trade_hk = trade_hk;
        }

        public int getBroker_news_channel() {
            return broker_news_channel;
        }

        public void setBroker_news_channel(int broker_news_channel) {
            this.broker_news_channel = broker_news_channel;
        }

        public int getPassport_account() {
            return passport_account;
        }

        public void setPassport_account(int passport_account) {
            this.passport_account = passport_account;
        }

        public int getMobile_register() {
            return mobile_register;
        }

        public void setMobile_register(int mobile_register) {
            this.mobile_register = mobile_register;
        }

        public int getEmail_register() {
            return email_register;
        }

        public void setEmail_register(int email_register) {
            this.email_register = email_register;
        }

        public int getWeixin_login() {
            return weixin_login;
        }

        public void setWeixin_login(int weixin_login) {
            this.weixin_login = weixin_login;
        }

        public int getWeibo_login() {
            return weibo_login;
        }

        public void setWeibo_login(int weibo_login) {
            this.weibo_login = weibo_login;
        }

        public int getQq_login() {
            return qq_login;
        }

        public void setQq_login(int qq_login) {
            this.qq_login = qq_login;
        }

        public int getFacebook_login() {
            return facebook_login;
        }

        public void setFacebook_login(int facebook_login) {
            this.facebook_login = facebook_login;
        }

        /**
         * Returns the stored reference itself, so changes made through it are seen by every holder
         * of this DataBean.
         */
        public Object getMallConfig() {
            return MallConfig;
        }

        public void setMallConfig(Object MallConfig) {
            this.MallConfig = MallConfig;
        }

        public int getClosureIcon() {
            return ClosureIcon;
        }

        public void setClosureIcon(int ClosureIcon) {
            this.ClosureIcon = ClosureIcon;
        }

        /**
         * Returns the nested bean itself, so calling setE on the result changes this DataBean's
         * phone list directly.
         */
        public DataBean.PhonelistBean getPhonelist() {
            return phonelist;
        }

        public void setPhonelist(DataBean.PhonelistBean phonelist) {
            this.phonelist = phonelist;
        }

        public int getUseDarkPackage() {
            return UseDarkPackage;
        }

        public void setUseDarkPackage(int UseDarkPackage) {
            this.UseDarkPackage = UseDarkPackage;
        }

        /**
         * Wraps a single string E behind a getter and setter; it stays null until setE or
         * deserialization sets it.
         */
        public static class PhonelistBean {

            private String E;

            public String getE() {
                return E;
            }

            public void setE(String E) {
                this.E = E;
            }
        }
    }
}
