/*
 * Holds one drag-and-drop answer pair as two strings, serialized inside an Interaction row.
 */
package com.elberex.learn.data.db.tables.training;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class DndAnswer implements Serializable {

    String answer;
    String correct;
}
