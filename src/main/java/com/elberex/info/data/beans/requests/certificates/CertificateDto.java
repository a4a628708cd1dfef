/*
 * Holds one certificate as read-only data, with getters and value equality. ValidationRule marks
 * which fields a synchronization validator checks.
 */
package com.elberex.info.data.beans.requests.certificates;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
@AllArgsConstructor
public final class CertificateDto {
    /**
     * Marked so that id must not keep its default value of 0.
     */
    @ValidationRule(canBeDefault = false)
    private final int id;
    @ValidationRule(canBeNull = false)
    private final String name;
    @ValidationRule(canBeNull = false)
    private final String url;
    /**
     * date carries no validation rule, so 0 passes.
     */
    private final long date;
    @ValidationRule(canBeDefault = false)
    private final int order;
}
