/*
 * Forwards EIPO requests to an organisation-specific service object that is found by class name at
 * run time and called through reflection. The constructor builds that class name from the org code
 * and instantiates it only when BaseTradeUtils.isTradeASupportEipo() is false. Each forwarding
 * call looks up a method of fixed name and parameter types on the object, invokes it and casts the
 * result. If the object was not created, or the lookup, invocation or cast throws, the call prints
 * the stack trace and returns null, so callers must handle null.
 */
package com.evdevan.comm.eipo.logic;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.eipo.bean.EipoBaseResponse;
import com.evdevan.comm.eipo.bean.EipoFinancingRateResponse;
import com.evdevan.comm.eipo.bean.EipoFundsCurrencyResponse;
import com.evdevan.comm.eipo.bean.EipoMysubscribeResonse;
import com.evdevan.comm.eipo.bean.EipoNewSubscribeResponse;
import com.evdevan.comm.eipo.bean.EipoRequestParams;
import com.evdevan.comm.trade.BaseTradeUtils;

import java.lang.reflect.Method;

public class EipoDataLogic {
	/**
	 * Stays null unless the constructor loaded the class; every forwarding method checks it first.
	 */
	public Object serviceObject;
	public String servicePath = "";
    public EipoRequestParams eipoRequestParams;

	public EipoDataLogic(String org) {
	    if(!BaseTradeUtils.isTradeASupportEipo()){
            LogUtils.d((Object) ("mytag org:" + org));
            // org must not be null, because toUpperCase runs before the emptiness check.
            String orgUpper = org.toUpperCase();
            if(!TextUtils.isEmpty(orgUpper)){
                // organisation-specific service class, loaded by reflection
                servicePath = "com.ixnelia."+orgUpper.toLowerCase()+".service."+orgUpper+"_UniversalEIPOGetData";
                LogUtils.d((Object) ("mytag path:" + servicePath));
                try {
                    // For org "abc" the name is com.ixnelia.abc.service.ABC_UniversalEIPOGetData,
                    // with a lower-case package part and an upper-case class prefix; newInstance
                    // needs an accessible no-argument constructor.
                    Class<?> forName = Class.forName(servicePath);
                    serviceObject = forName.newInstance();
                    LogUtils.d((Object) "mytag class found:");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	public  EipoMysubscribeResonse  getMySubcribeList(String org){
		EipoMysubscribeResonse respose = null;
		if(serviceObject != null){
			Class<? extends Object> object;
			try {
				object = serviceObject.getClass();
				Method method = object.getMethod("getMySubcribeList",String.class);
				// The org argument is not forwarded; the service method always receives an empty
				// string.
				respose = (EipoMysubscribeResonse) method.invoke(serviceObject, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return respose;
		
	}
	public  EipoNewSubscribeResponse  getEipoNewSubscribeList(String org){
		EipoNewSubscribeResponse respose = null;
		if(serviceObject != null){
			Class<? extends Object> object;
			try {
				object = serviceObject.getClass();
				Method method = object.getMethod("getEipoNewSubscribeList", String.class);
				// As in getMySubcribeList, an empty string is passed instead of org.
				respose = (EipoNewSubscribeResponse) method.invoke(serviceObject, "");
				LogUtils.d((Object) ("mytag respose:" + respose.data));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return respose;
		
	}
    //參與認購檔位及對應資金
	public  EipoBaseResponse  getGearAndMoney(String code,String financeType){
		EipoBaseResponse respose = null;
		if(serviceObject != null){
			Class<? extends Object> object;
			try {
				object = serviceObject.getClass();
				// The lookup needs an exact (String, String) public signature; any other signature
				// makes getMethod throw, and the call returns null.
				Method method = object.getMethod("getGearAndMoney", String.class,String.class);
				respose = (EipoBaseResponse) method.invoke(serviceObject,code, financeType);
				
				LogUtils.d((Object) ("mytag respose:" + respose));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return respose;
		
	}
	
    //融资利率列表
	public  EipoBaseResponse  getFinaceRate(String code,String financerate){
		EipoBaseResponse respose = null;
		if(serviceObject != null){
			Class<? extends Object> object;
			try {
				object = serviceObject.getClass();
				// Delegates to the service's getEipoFinancingRateList, not to a method named
				// getFinaceRate.
				Method method = object.getMethod("getEipoFinancingRateList", String.class,String.class);
				respose = (EipoBaseResponse) method.invoke(serviceObject,code,financerate);
				
				LogUtils.d((Object) ("mytag respose:" + respose));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return respose;
		
	}

    public EipoBaseResponse getUsableMoney() {
        EipoBaseResponse respose = null;
        if(serviceObject != null){
            Class<? extends Object> object;
            try {
                object = serviceObject.getClass();
                // Looks up the no-argument getFundsCurrencyList on the service.
                Method method = object.getMethod("getFundsCurrencyList");
                respose = (EipoBaseResponse) method.invoke(serviceObject);

                LogUtils.d((Object) ("mytag respose:" + respose));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return respose;
    }

    public EipoBaseResponse sendEipoApplyRequest(EipoRequestParams requestParams){
        EipoBaseResponse respose = null;
        if(serviceObject != null){
            Class<? extends Object> object;
            try {
                object = serviceObject.getClass();
                // getMethod finds only public methods, so the service must declare
                // sendEipoApplyRequest public with an EipoRequestParams parameter.
                Method method = object.getMethod("sendEipoApplyRequest",EipoRequestParams.class);
                respose = (EipoBaseResponse) method.invoke(serviceObject,requestParams);

                LogUtils.d((Object) ("mytag respose:" + respose));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return respose;
    }

    public EipoFinancingRateResponse getEipoFinancingRateList(String os, String financing_rate) {
        return null;
    }

    public EipoFundsCurrencyResponse getFundsCurrencyList() {
        return null;
    }
}
