/*
 * Mutable Lombok bean for one section of a training, holding its name, order, task texts and
 * materials.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SectionDTO {

    /**
     * Only id carries a validation rule here, so name, tasks and materials may be null.
     */
    @ValidationRule(canBeDefault = false)
    int id = Values.DEFAULT_INT;

    String name;

    int order;

    List<String> tasks;

    List<MaterialDTO> materials;

}
