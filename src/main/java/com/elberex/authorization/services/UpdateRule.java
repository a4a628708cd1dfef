/*
 * Whether to check for an update; UpdateRuleProvider picks it from the build source.
 */
package com.elberex.authorization.services;

public enum UpdateRule {
    SHOULD_UPDATE, NO_UPDATE
}
