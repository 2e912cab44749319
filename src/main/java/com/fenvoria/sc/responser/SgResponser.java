/*
 * Outer envelope of a query response, giving the command id, total row count, update time and the
 * rows themselves. The row type depends on the command, so rows is left untyped here.
 */
package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

public class SgResponser{
    /**
     * These keys use mixed case, unlike the upper-case keys of the row classes.
     */
    @JSONField(name = "CommandId")
    private String commandId;
    /**
     * Primitive int, so a missing TotalRows reads as 0.
     */
    @JSONField(name = "TotalRows")
    private int totalRows;
    /**
     * Kept as a raw String with no parsing.
     */
    @JSONField(name = "UpdateTime")
    private String updateTime;
    /**
     * Typed Object, so callers must convert it to the row class that fits the command before use.
     */
    @JSONField(name = "Rows")
    private Object rows;


    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }


    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public Object getRows() {
        return rows;
    }

    public void setRows(Object rows) {
        this.rows = rows;
    }
}
