/*
 * Immutable payload for certificate sync; Lombok generates getters, equality and constructor.
 */
package com.elberex.info.services.sync;

import java.util.Map;

import lombok.Data;

@Data
public final class CertificateSyncState {
    private final Map<Integer, MaterialChange> changes;
    private final Exception sendException;
    private final Exception receiveException;
}
