/*
 * Base request bean shared by the query requesters, holding the command id, platform, data format
 * and a take/skip paging pair. Subclasses only add query-specific fields, so the paging rule in
 * getTake applies to all of them.
 */
package com.fenvoria.sc.requester;

import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.DataFormat;
import com.fenvoria.sc.model.Platform;

/**
 * @description : 请求参数实体
 */
public class SgRequester {


    private CommandId commandId;
    private Platform platForm;
    private DataFormat dataFormat;
    /**
     * Both paging fields are primitives, so an unset take or skip reads as 0 rather than null.
     */
    private int take;
    private int skip;


    public CommandId getCommandId() {
        return commandId;
    }

    public void setCommandId(CommandId commandId) {
        this.commandId = commandId;
    }

    public Platform getPlatForm() {
        return platForm;
    }

    public void setPlatForm(Platform platForm) {
        this.platForm = platForm;
    }

    public DataFormat getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(DataFormat dataFormat) {
        this.dataFormat = dataFormat;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * Clamping happens on read, not in setTake: 0 becomes 50, 80 becomes 50, 20 stays 20, and a
     * negative value such as -5 passes through unchanged.
     */
    public int getTake() {
        // 未设置或超过 50 时取 50
        if (take == 0 || take > 50) {
            // Writing the clamped value back into the field means the request object itself
            // changes on the first read, and it keeps 50 until setTake is called again.
            take = 50;
        }
        return take;
    }

    public void setTake(int take) {
        this.take = take;
    }
}
