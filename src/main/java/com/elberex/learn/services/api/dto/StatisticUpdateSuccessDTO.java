/*
 * Generic per-item result of a statistic upload: the item id, a success payload and an error whose
 * detail type is LOG.
 */
package com.elberex.learn.services.api.dto;

import com.elberex.core.data.api.ErrorBean;

import lombok.Data;

@Data
public class StatisticUpdateSuccessDTO<SUCCESS, LOG> {
    int id;
    SUCCESS success;
    ErrorBean<LOG> error;
}
