/*
 * Holds one image answer with an id and a numeric correct flag.
 */
package com.elberex.learn.data.db.tables.training;

import com.elberex.core.data.api.Image;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ImageAnswer implements Serializable {

    int id;
    Image answer;
    int correct;

    /**
     * Parses correct as a decimal integer, so a non-numeric string throws NumberFormatException;
     * id stays 0.
     */
    public ImageAnswer(Image answer, String correct) {
        this.answer = answer;
        this.correct = Integer.parseInt(correct);
    }
}
