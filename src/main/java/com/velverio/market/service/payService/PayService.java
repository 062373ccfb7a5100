/*
 * Sends payment and order requests to the pay server, each method building its URL from the server
 * host, a fixed path and the RequestSmart query values, then posting through OkHttpUtils with the
 * result delivered to the given callback. The class is a singleton, and its static aes_token is
 * shared by all calls. getInstance(Context) rebuilds the token from the stored user data and the
 * current time. Only getOutSn and getPaySucess send it, so getInstance(Context) must run before
 * them or they send whatever token was set last, null at first. getMerchants posts no body; the
 * others post JSON made by beanToJson.
 */
package com.velverio.market.service.payService;

import android.content.Context;

import com.evdevan.comm.http.AESOperator;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.service.payService.request.RequestCreateOrder;
import com.velverio.market.service.payService.request.RequestOutSn;
import com.velverio.market.service.payService.request.RequestPaySucess;
import com.velverio.market.service.payService.request.RequestVerifyPay;
import com.velverio.market.service.payService.response.ResponsPaySucess;
import com.velverio.market.service.payService.response.ResponsVerifyPay;
import com.velverio.market.service.payService.response.ResponseCreateOrder;
import com.velverio.market.service.payService.response.ResponseMerchants;
import com.velverio.market.service.payService.response.ResponseOutSn;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 支付接口
 */
public class PayService extends BaseService {
    /**
     * Created eagerly, so the null checks in both getInstance methods find it already set.
     */
    private static PayService payService=new PayService();
    private static JYB_User instance;//获取user对象
    /**
     * Encrypted token placed in the getOutSn and getPaySucess bodies; stays null until
     * getInstance(Context) succeeds once.
     */
    private static String aes_token;
    private PayService(){}
    public static PayService getInstance(){
        if(payService==null){
            payService=new PayService();
        }
        return payService;
    }

    public static PayService getInstance(Context context){
        if(payService==null){
            payService=new PayService();
        }
        instance = JYB_User.getInstance(context);
        // Missing keys read as empty strings, so a logged-out user still yields a token, with
        // empty uid and session parts.
        String uid = instance.getString("uid", "");
        String session = instance.getString("session", "");
        String time = JDate.stringToDatefull();

        try {
            // Plain text is uid, jyb, session, 2, an empty part and the time, comma-joined; e.g.
            // uid 7 and session s give 7,jyb,s,2,,<time>.
            aes_token = AESOperator.getInstance().encrypt(uid + ",jyb," + session + "," + "2" + ",," + time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payService;
    }
    /**
     * 获取商家套餐
     */
    public void getMerchants (RequestSmart smart, BaseCallBack<ResponseMerchants> call){
        String url=new UrlBuilder().setHost(mServerM.getPayServer()).setPath("/Pay/Merchants").append(smart).build();
        OkHttpUtils.post().url(url).build().execute(call);
    }

    /**
     * 获取外部交易号
     */
    public void getOutSn (RequestSmart smart,String orderSn, BaseCallBack<ResponseOutSn> call){
        String url=new UrlBuilder().setHost(mServerM.getPayServer()).setPath("/Pay/CreatePay").append(smart).build();
        RequestOutSn  p=new RequestOutSn(orderSn,aes_token,"2","");

        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(call);
    }

    /**
     * 支付完成
     */
    public void payComply (RequestSmart smart,String orderSn, BaseCallBack<ResponseOutSn> call){
        String url=new UrlBuilder().setHost(mServerM.getPayServer()).setPath("/Pay/Complete").append(smart).build();
        // The single-argument request carries only the order number, without the token.
        RequestOutSn p=new RequestOutSn(orderSn);
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(call);
    }

    /**
     * 创建订单
     */
    public void createOrder (RequestSmart smart, int merchantId, int paytype, String remark, ArrayList<RequestCreateOrder.PricesBean> prices, BaseCallBack<ResponseCreateOrder> call){
        String url=new UrlBuilder().setHost(mServerM.getPayServer()).setPath("/Order/CreateOrder").append(smart).build();
        RequestCreateOrder p=new RequestCreateOrder(merchantId,paytype,remark,prices);
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(call);
    }

    /**
     * 验证订单
     */
    public void getVerifyPay (RequestSmart smart,String ordersn, BaseCallBack<ResponsVerifyPay> call){
        String url=new UrlBuilder().setHost(mServerM.getPayServer()).setPath("/Pay/VerifyPay").append(smart).build();
        RequestVerifyPay p=new RequestVerifyPay(ordersn);
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(call);
    }

    public void getPaySucess (RequestSmart smart,String outSn,int payTypeId,int  channel,BaseCallBack<ResponsPaySucess> call){
        String url=new UrlBuilder().setHost(mServerM.getPayServer()).setPath("/Pay/PaySuccee").append(smart).build();
        // The fourth argument is a whole number from 0 to 99, since Math.random() is below 1 and
        // the cast truncates.
        RequestPaySucess p=new RequestPaySucess(outSn,payTypeId,channel,((int)(Math.random()*100)),aes_token,"2","");
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(call);
    }

}
