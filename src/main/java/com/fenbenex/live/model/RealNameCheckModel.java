/*
 * Declares one request that submits a realName together with an idCard string.
 */
package com.fenbenex.live.model;

public interface RealNameCheckModel {

    void commitRealName(String realName, String idCard);
}
