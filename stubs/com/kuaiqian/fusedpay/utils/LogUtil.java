// Stand-in for the Kuaiqian fused pay SDK (com.kuaiqian.fusedpay; billing, not served).
package com.kuaiqian.fusedpay.utils;

public class LogUtil {
    /** When set, the pay stand-in logs each request it is given. */
    public static boolean isDebug;
}
