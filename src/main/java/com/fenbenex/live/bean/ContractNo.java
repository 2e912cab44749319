/*
 * Stores one string, contract_uri, read and written through getContract and setContract.
 */
package com.fenbenex.live.bean;

public class ContractNo {
    private String contract_uri;

    public String getContract() {
        return contract_uri;
    }

    public void setContract(String contractNo) {
        this.contract_uri = contractNo;
    }
}
