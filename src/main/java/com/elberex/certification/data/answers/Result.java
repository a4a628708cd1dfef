package com.elberex.certification.data.answers;

/**
 * The outcome of one question in an answers grid.
 */
public class Result extends Answer {

    public enum Status {
        CORRECT, WRONG, ANSWERED, NOT_ANSWERED
    }

    private final Status status;

    public Result(Status status) {
        super(false);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
