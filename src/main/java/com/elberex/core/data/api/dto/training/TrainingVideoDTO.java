/*
 * Pairs an HD and an SD file for one training video as an immutable value. equals and hashCode
 * compare both files in a null-safe way, and hasVideo reports whether either file carries a URL.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.data.api.ApiFile;

import java.io.Serializable;

public final class TrainingVideoDTO implements Serializable {
    private final ApiFile hd;
    private final ApiFile sd;

    public TrainingVideoDTO(final ApiFile hd, final ApiFile sd) {
        this.hd = hd;
        this.sd = sd;
    }

    /**
     * Two instances are equal when hd and sd are each both null or equal by ApiFile.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TrainingVideoDTO)) return false;
        final TrainingVideoDTO other = (TrainingVideoDTO) o;
        final Object this$hd = this.getHd();
        final Object other$hd = other.getHd();
        if (this$hd == null ? other$hd != null : !this$hd.equals(other$hd)) return false;
        final Object this$sd = this.getSd();
        final Object other$sd = other.getSd();
        if (this$sd == null ? other$sd != null : !this$sd.equals(other$sd)) return false;
        return true;
    }

    /**
     * A null file contributes 43. For example, with both files null the result is (1*59+43)*59+43
     * = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $hd = this.getHd();
        result = result * PRIME + ($hd == null ? 43 : $hd.hashCode());
        final Object $sd = this.getSd();
        result = result * PRIME + ($sd == null ? 43 : $sd.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TrainingVideoDTO(hd=" + this.getHd() + ", sd=" + this.getSd() + ")";
    }

    public ApiFile getHd() {
        return this.hd;
    }

    public ApiFile getSd() {
        return this.sd;
    }

    /**
     * Both hd and sd must be non-null here. sd is checked first, so an sd with a URL returns true
     * without reading hd.
     */
    public boolean hasVideo() {
        return this.sd.getUrl() != null || this.hd.getUrl() != null;
    }
}
