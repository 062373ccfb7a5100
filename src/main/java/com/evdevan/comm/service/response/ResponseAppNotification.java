package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * The app notices: DisplayType 1 popup, 2 marquee, 3 custom page; Frequency 1 once, 2 every
 * time, 3 once a day; PageTypes lists the pages (0 home ... 6) that show it.
 */
public class ResponseAppNotification extends BaseResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String ID = "";
        public int DisplayType;
        public int Frequency;
        public String PageTypes = "";
        public String DeviceType = "";
        public boolean Status;
        public boolean NeedLogin;
        public String Title = "";
        public String Content = "";
        public int RedirectType;
        public String RedirectAddr = "";
        public String CustomizeUrl = "";
        public int BrowserWay;
    }
}
