package com.evdevan.comm.service.account;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

/**
 * The quote services of the user: the markets (mk, market letters) and the packages.
 */
public class ResponseUserServicePkgs extends Response {
    public ArrayList<String> mk = new ArrayList<>();
    public ArrayList<PkgBean> pkg = new ArrayList<>();

    public static class PkgBean {
        public int total;
    }
}
