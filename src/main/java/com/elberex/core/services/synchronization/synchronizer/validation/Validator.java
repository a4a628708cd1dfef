/*
 * Runs each added checker against an object in the order they were added and stops at the first
 * that fails, returning the object together with its verdict.
 */
package com.elberex.core.services.synchronization.synchronizer.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks an object with every checker added; it is valid when all of them pass.
 */
public class Validator<T> {
    private final List<ReflectiveClassChecker<T>> checkers = new ArrayList<>();

    public void addChecker(ReflectiveClassChecker<T> checker) {
        checkers.add(checker);
    }

    /**
     * With no checkers added, every object, null included, comes back valid.
     */
    public Result<T> checkValid(T object) {
        for (ReflectiveClassChecker<T> checker : checkers) {
            if (!checker.check(object)) {
                return new Result<>(object, false);
            }
        }
        return new Result<>(object, true);
    }

    /**
     * Keeps the checked object next to its verdict, so callers can sort objects by result.
     */
    public static class Result<T> {
        public final T object;
        public final boolean isValid;

        Result(T object, boolean isValid) {
            this.object = object;
            this.isValid = isValid;
        }
    }
}
