package com.elberex.myteam.data.beans;

/**
 * The result of one answer, in the order the answers screen groups them.
 */
public enum AnswerStatus {
    NO_ANSWER, NOT_CORRECT, CORRECT
}
