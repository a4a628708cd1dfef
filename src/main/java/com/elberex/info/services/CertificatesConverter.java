/*
 * Turns the certificates response into Certificate objects and groups them by category.
 * responseToList validates each DTO, converts its date and tags it as training or test; listToMap
 * splits that list into two category lists, and toMap adds newest-first sorting on top of
 * listToMap. Validation relies on a reflective checker built for CertificateDto.
 */
package com.elberex.info.services;

import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.data.beans.requests.certificates.CertificateDto;
import com.elberex.info.data.beans.requests.certificates.Certificates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Converts Certificates and its elements from globally formatting
 * (Certificates) to screen formatting (List<Certificate>,
 * Map<CertificateCategory, List<Certificate>>).
 */
public class CertificatesConverter {

    private final Validator<CertificateDto> certificateValidator = new Validator<>();

    public CertificatesConverter(){
        // The single ReflectiveClassChecker is registered here, before any conversion can run.
        certificateValidator.addChecker(new ReflectiveClassChecker<>(CertificateDto.class));
    }

    public List<Certificate> responseToList(Certificates response){
        final List<Certificate> certificate = new ArrayList<>();
        // A null trainings or tests list is skipped, so a response with neither yields an empty
        // list. DTOs failing validation are dropped without notice, and trainings always precede
        // tests in the result.
        if (response.getTrainings() != null){
            for (CertificateDto dto : response.getTrainings()){
                if (certificateValidator.checkValid(dto).isValid) {
                    certificate.add(new Certificate(
                            dto.getId(),
                            dto.getOrder(),
                            dto.getName(),
                            dto.getDate() * 1000L,
                            dto.getUrl(),
                            CertificateCategory.TRAININGS));
                }
            }
        }
        if (response.getTests() != null){
            for (CertificateDto dto : response.getTests()){
                if (certificateValidator.checkValid(dto).isValid) {
                    certificate.add(new Certificate(
                            dto.getId(),
                            dto.getOrder(),
                            dto.getName(),
                            dto.getDate() * 1000L,
                            dto.getUrl(),
                            CertificateCategory.TESTS));
                }
            }
        }
        return certificate;
    }

    public Map<CertificateCategory, List<Certificate>> listToMap(List<Certificate> list){
        // LinkedHashMap keeps TRAININGS before TESTS in iteration order, and both keys are present
        // even when their lists are empty.
        final Map<CertificateCategory, List<Certificate>> map = new LinkedHashMap<>();
        final List<Certificate> trainings = new LinkedList<>();
        final List<Certificate> tests = new LinkedList<>();
        for (Certificate certificate : list){
            // Anything whose category is not TESTS goes into trainings.
            if (certificate.getCategory().equals(CertificateCategory.TESTS))
                tests.add(certificate);
            else
                trainings.add(certificate);
        }
        map.put(CertificateCategory.TRAININGS, trainings);
        map.put(CertificateCategory.TESTS, tests);
        return map;
    }

    public Map<CertificateCategory, List<Certificate>> toMap(List<Certificate> list){
        final Map<CertificateCategory, List<Certificate>> map = listToMap(list);
        for (Map.Entry<CertificateCategory, List<Certificate>> entry : map.entrySet()) {
            // Comparing b to a sorts by receiving date descending: dates 1000, 3000, 2000 end up
            // as 3000, 2000, 1000. Each list is sorted in place inside the map.
            Collections.sort(entry.getValue(), (a, b) -> Long.valueOf(b.getReceivingDate()).compareTo(a.getReceivingDate()));
        }
        return map;
    }

}
