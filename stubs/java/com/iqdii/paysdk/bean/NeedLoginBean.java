// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: whether a web page needs a login.
package com.iqdii.paysdk.bean;

import java.io.Serializable;

public class NeedLoginBean implements Serializable {
    public boolean needLogin;
}
