/*
 * Immutable Lombok value listing the questions of a final test in their received order.
 */
package com.elberex.core.data.api.dto.training;

import java.util.ArrayList;

import lombok.Value;

@Value
public class FinalTestDTO {

    ArrayList<QuestionDTO> questions;

}
