/*
 * Immutable id with update and delete flags; Lombok @Data generates the constructor and accessors.
 */
package com.elberex.learn.services.sync;

import lombok.Data;

@Data
public final class TrainingChange {
    private final int id;
    private final boolean needUpdate;
    private final boolean needDelete;
}
