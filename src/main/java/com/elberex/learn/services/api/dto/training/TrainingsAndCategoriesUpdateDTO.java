/*
 * Update counterpart holding TrainingUpdateDTO and CategoryUpdateDTO lists; both are null until
 * assigned.
 */
package com.elberex.learn.services.api.dto.training;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TrainingsAndCategoriesUpdateDTO {
    ArrayList<TrainingUpdateDTO> trainings;
    ArrayList<CategoryUpdateDTO> categories;
}
