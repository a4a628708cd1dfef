/*
 * Key under which SyncListenerRegistrator registers listeners and request parameters.
 */
package com.elberex.myteam.services.sync;

public enum SyncType {
    NONE, EMPLOYEES, MATERIALS, EMPLOYEES_BY_MATERIAL, MATERIALS_BY_EMPLOYEE
}
