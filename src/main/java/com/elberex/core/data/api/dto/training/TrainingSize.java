package com.elberex.core.data.api.dto.training;

import java.io.Serializable;

/**
 * Download sizes in bytes of the SD and HD variants.
 */
public class TrainingSize implements Serializable {
    private long sd;
    private long hd;

    public TrainingSize(long sd, long hd) {
        this.sd = sd;
        this.hd = hd;
    }

    public long getSd() {
        return sd;
    }

    public long getHd() {
        return hd;
    }
}
