/*
 * Immutable, Serializable pair of sd and hd strings with Lombok getters.
 */
package com.elberex.learn.services.api.dto.training;

import java.io.Serializable;

import lombok.Value;

@Value
public class TrainingVideo implements Serializable {
    String sd;
    String hd;
}
