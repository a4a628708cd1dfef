/*
 * Full lists of trainings and lightweight categories, mutable through Lombok accessors; each list
 * stays null until assigned.
 */
package com.elberex.learn.services.api.dto.training;

import com.elberex.core.data.api.dto.training.TrainingCategoryLightweightDTO;
import com.elberex.core.data.api.dto.training.TrainingDTO;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TrainingsAndCategoriesDTO {
   ArrayList<TrainingDTO> trainings;
   ArrayList<TrainingCategoryLightweightDTO> categories;
}
