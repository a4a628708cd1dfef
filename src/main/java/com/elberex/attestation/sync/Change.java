package com.elberex.attestation.sync;

import lombok.Data;

/**
 * What an update asks for one material: to load it again, or to delete it.
 */
@Data
public final class Change {
    private final int id;
    private final boolean needUpdate;
    private final boolean needDelete;
}
