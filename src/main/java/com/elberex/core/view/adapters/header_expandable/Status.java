package com.elberex.core.view.adapters.header_expandable;

/**
 * Result group of a material or an employee.
 */
public enum Status {
    NOT_STARTED, FAIL, SUCCESS
}
