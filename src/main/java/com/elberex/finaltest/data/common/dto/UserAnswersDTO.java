/*
 * Serializable record of one option id and a 0/1 selection flag, with Lombok-generated accessors
 * and constructors.
 */
package com.elberex.finaltest.data.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserAnswersDTO implements Serializable {
   int id;
   int correct;
}
