/*
 * Mutable Lombok bean for one training material: its identity, video, duration, position and
 * interactions. Validation rules are attached to its key fields. The class declares only an
 * all-arguments constructor, so callers must pass every field in declaration order.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MaterialDTO {

    /**
     * Lombok generates a setter only where no method with that name exists, so these written
     * setters take the place of the generated ones.
     */
    public void setId(int id)                               { this.id = id; }
    public void setName(String name)                        { this.name = name; }
    public void setVideo(TrainingVideoDTO video)            { this.video = video; }
    public void setDuration(int duration)                   { this.duration = duration; }
    public void setOrder(int order)                         { this.order = order; }
    public void setInteractions(List<InteractionDTO> interactions) { this.interactions = interactions; }

    /**
     * The initializer is overwritten whenever the all-arguments constructor runs, because that
     * constructor assigns every field, including this one.
     */
    @ValidationRule(canBeDefault = false)
    int id = Values.DEFAULT_INT;

    @ValidationRule(canBeNull = false)
    String name;

    @ValidationRule(canBeNull = false)
    TrainingVideoDTO video;

    /**
     * The same default and rule as the id field apply here, so a zero or unset duration is covered
     * by the validation rule rather than by this class.
     */
    @ValidationRule(canBeDefault = false)
    int duration = Values.DEFAULT_INT;

    /**
     * Fields without a validation rule, such as order and interactions, may stay at zero or null.
     */
    int order;

    List<InteractionDTO> interactions;
}
