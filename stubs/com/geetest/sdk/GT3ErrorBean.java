// Stand-in for the Geetest captcha SDK (com.geetest.sdk): why a captcha could not be shown.
package com.geetest.sdk;

public class GT3ErrorBean {
    public final String errorCode;
    public final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }
}
