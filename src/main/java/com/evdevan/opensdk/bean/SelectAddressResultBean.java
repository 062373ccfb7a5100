/*
 * A Serializable holder for an address pick: a result code, a message and a nested DataBean with
 * province, city and district, all read and written through getters and setters. Both classes
 * implement Serializable, so the whole object, nested data included, can be put in an Intent extra
 * or a Bundle. data starts null, so readers have to check it before use.
 */
package com.evdevan.opensdk.bean;

import java.io.Serializable;

/**
 * The picked address handed back to the page: result (1 picked, 2 none), message and the address parts.
 */
public class SelectAddressResultBean implements Serializable {

    private int result;
    private String message;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it serializes without an outer instance.
     */
    public static class DataBean implements Serializable {
        private String province;
        private String city;
        private String district;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }
}
