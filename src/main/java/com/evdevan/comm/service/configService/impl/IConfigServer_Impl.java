/*
 * Builds a URL from the request, fetches its body with JHttp.getString and maps it onto
 * ResponseServersDomain with Gson. Transport and parse failures become a filled-in response
 * instead of an exception.
 */
package com.evdevan.comm.service.configService.impl;

import com.evdevan.comm.base.BaseException;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.configService.IConfigService;
import com.evdevan.comm.service.configService.RequestServersDomain;
import com.evdevan.comm.service.configService.ResponseServersDomain;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Asks the config server, at the default JYB address, for the server addresses. It blocks, so
 * it runs off the main thread; failures come back as m_result codes (-999 for an unreadable
 * reply).
 */
public class IConfigServer_Impl implements IConfigService {

    @Override
    public ResponseServersDomain queryServersDomain(RequestServersDomain request, String serverAddressType) {
        // The host is the fixed default server, and UrlBuilder appends the request's own fields
        // plus the type value.
        String url = new UrlBuilder().setHost(ServerManager.default_jyb_server)
                .setPath("/jybapp/Config/ServersDomain").append(request)
                .append("type", serverAddressType).build();
        // Declared outside the try so each branch below assigns it before the single return.
        ResponseServersDomain response;
        try {
            response = new Gson().fromJson(JHttp.getString(url), ResponseServersDomain.class);
            // Gson returns null for an empty body, which lands here.
            if (response == null) {
                response = new ResponseServersDomain();
                response.m_result = -999;
                response.m_msg = "empty reply";
            }
        } catch (BaseException e) {
            // Keeps the code and message JHttp raised, so callers see them unchanged.
            response = new ResponseServersDomain();
            response.m_result = e.mErrCode;
            response.m_msg = e.mErrMsg;
        } catch (JsonParseException e) {
            // String.valueOf turns a null message into the text "null" rather than throwing.
            LogUtil.e("IConfigServer_Impl", String.valueOf(e.getMessage()));
            response = new ResponseServersDomain();
            response.m_result = -999;
            response.m_msg = String.valueOf(e.getMessage());
        }
        // Non-null on return; callers test m_result rather than catching.
        return response;
    }
}
