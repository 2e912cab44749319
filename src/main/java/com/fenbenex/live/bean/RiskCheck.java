/*
 * Wraps the single String field fxcp with a getter and setter.
 */
package com.fenbenex.live.bean;

/**
 * @name: RiskCheck 风险测评结果
 */
public class RiskCheck {
    private String fxcp;

    public String getFxcp() {
        return fxcp;
    }

    public void setFxcp(String fxcp) {
        this.fxcp = fxcp;
    }
}
