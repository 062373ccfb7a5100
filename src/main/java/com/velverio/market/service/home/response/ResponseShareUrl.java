/*
 * Holds the reply to a share: data.url is the page the picture was placed on and data.image is the
 * picture. Both are plain Strings that stay null until set, and data itself is null until setData
 * is called.
 */
package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The page a shared picture was put on, and the picture.
 */
public class ResponseShareUrl extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        private String image;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
