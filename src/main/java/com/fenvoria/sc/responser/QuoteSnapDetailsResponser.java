package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One order book level: price (same scale as the other Integer prices) and volume.
 */
public class QuoteSnapDetailsResponser {
    @JSONField(name = "PX")
    public Integer px;
    @JSONField(name = "VOLUME")
    public Long volume;
}
