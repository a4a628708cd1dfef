/*
 * Certificate extended with its position inside its category for display; equality also compares
 * all inherited certificate fields because callSuper is set.
 */
package com.elberex.info.data;

import com.elberex.info.data.beans.local.Certificate;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CertificateForView extends Certificate {
    private int positionInCategory;

    /**
     * Copies every stored field, including the already-built key, so the view keeps the identity
     * of the source certificate.
     */
    public CertificateForView(Certificate certificate, int positionInCategory) {
        setId(certificate.getId());
        setTitle(certificate.getTitle());
        setUrl(certificate.getUrl());
        setOrder(certificate.getOrder());
        setCategory(certificate.getCategory());
        setKey(certificate.getKey());
        setReceivingDate(certificate.getReceivingDate());
        setPositionInCategory(positionInCategory);
    }
}
