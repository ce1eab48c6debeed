// Stand-in for the Kuaiqian fused pay SDK (com.kuaiqian.fusedpay; billing, not served).
package com.kuaiqian.fusedpay.entity;

public class FusedPayResult {
    private final String resultStatus;
    private final String resultMessage;

    public FusedPayResult(String resultStatus, String resultMessage) {
        this.resultStatus = resultStatus;
        this.resultMessage = resultMessage;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
