/*
 * Common fields sent with requests: language read from app resources when the object is
 * constructed, plus fixed version and org defaults and an empty network and session.
 */
package com.evdevan.comm.service.base;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;

import org.json.JSONObject;

public class Request {
    public String m_lang = BaseApplication.context_language.getString(R.string
            .base_language_type);

    public String m_network = "";
    public String m_version = "1.0";
    public String m_org = "org_jyb";
    public String m_ver = "4.0.0";
    public String m_session = "";

    /**
     * Transient, so Gson leaves it out of serialized request bodies.
     */
    public transient JSONObject jsonParams = new JSONObject();

}
