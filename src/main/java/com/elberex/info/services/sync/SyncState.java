package com.elberex.info.services.sync;

import java.util.Map;

import lombok.Data;

/**
 * Структура состояния синхронизации Информационного модуля, которая передаётся
 * между обработчиками состояний.
 * <p>
 * Хранит результаты этапов скачивания/отправки данных: изменённые материалы
 * и категории, а также возникшие исключения.
 */
@Data
public final class SyncState {

    /**
     * Признак того, что избранное успешно отправлено
     */
    private final boolean isFavoritesSended;
    /**
     * Признак того, что информация о просмотрах отправлена успешно
     */
    private final boolean isViewsSended;
    /**
     * Информация об измененных материалах
     */
    private final Map<Integer, MaterialChange> changes;
    /**
     * Информация об изменённых категориях
     */
    private final Map<Integer, MaterialChange> categoryChanges;

    /**
     * Исключения, которые могли возникнуть при отправке/скачивании данных.
     */
    private final Exception sendException;
    /**
     * Set only via createPayloadWithSendException and createPayloadWithReceiveException, which
     * copy every other field; both are null in a fresh payload.
     */
    private final Exception receiveException;
}
