/*
 * Immutable Lombok value for one interaction, giving its type, video, timestamp, duration,
 * required flag and answer choices.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.data.learn.AnswerDTO;

import java.util.List;

import lombok.Value;

@Value
public class InteractionDTO {

    int id;
    String name;
    String type;
    int required;
    TrainingVideoDTO video;
    int timestamp;
    int duration;
    List<AnswerDTO> answers;

}
