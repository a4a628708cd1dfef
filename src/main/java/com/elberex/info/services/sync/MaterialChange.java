package com.elberex.info.services.sync;

import lombok.Data;

/**
 * Immutable; to change a flag, put a new instance into the map.
 */
@Data
final class MaterialChange {

    /**
     * id материала или категории
     */
    private final int id;
    /**
     * Флаг, что данные надо запросить заново
     */
    private final boolean needUpdate;
    /**
     * Флаг, что надо удалить материал
     */
    private final boolean needDelete;

}
