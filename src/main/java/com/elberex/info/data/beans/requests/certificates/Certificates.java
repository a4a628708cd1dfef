/*
 * Groups certificates into two lists, trainings and tests. Both are set once through the
 * all-arguments constructor.
 */
package com.elberex.info.data.beans.requests.certificates;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@ToString
@EqualsAndHashCode
public final class Certificates {
    private final List<CertificateDto> trainings;
    private final List<CertificateDto> tests;
}
