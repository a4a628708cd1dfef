/*
 * Checks how ErrorChecker.checkError treats a response bean, going by its error code. The bus stub
 * appends every fired event to fired. answer builds a bean with or without an error, and check
 * turns a thrown exception into a return value. This lets each test assert on both the exception
 * and the events.
 */
package com.elberex.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.ErrorBean;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ErrorCheckerTest {
    private final List<AppEvent> fired = new ArrayList<>();
    private final ErrorChecker checker = new ErrorChecker(new AppEventBus() {
        @Override
        public void addListener(AppEventListener listener) {
        }

        @Override
        public void removeListener(AppEventListener listener) {
        }

        @Override
        public void fireEvent(AppEvent event) {
            fired.add(event);
        }

        @Override
        public void fireEventOnUiThread(AppEvent event) {
            fired.add(event);
        }
    });

    /**
     * Code 0 stands for success: the bean gets no error object at all. Any other code gets an
     * ErrorBean with that code and a matching message; for example, 2005 gives "message 2005".
     */
    private static BaseElberexBean<Object, Object> answer(int code) {
        BaseElberexBean<Object, Object> bean = new BaseElberexBean<>();
        if (code != 0) {
            bean.error = new ErrorBean<>();
            bean.error.code = code;
            bean.error.message = "message " + code;
        }
        return bean;
    }

    /**
     * Returns null when checkError returns normally. Catching Exception turns checked and
     * unchecked exceptions alike into a value to assert on.
     */
    private Exception check(int code) {
        try {
            checker.checkError(answer(code));
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Test
    public void successPassesWithoutEvent() {
        assertEquals(null, check(0));
        assertTrue(fired.isEmpty());
    }

    @Test
    public void maintenanceCodeThrowsAndFiresMaintenance() {
        // Code 1000 must both throw MaintenanceException and fire exactly one Maintenance event.
        assertTrue(check(1000) instanceof MaintenanceException);
        assertEquals(1, fired.size());
        assertTrue(fired.get(0) instanceof CoreEvents.Maintenance);
    }

    @Test
    public void updateCodeThrowsUpdateThatStopsSync() {
        Exception e = check(1001);
        assertTrue(e instanceof UpdateException);
        assertTrue(((UpdateException) e).shouldStopSync());
    }

    @Test
    public void otherCodesPassToTheCallerThatReadsThem() {
        // A code that is not singled out, such as 2005, neither throws nor fires. The bean's error
        // is left for the caller to read.
        assertEquals(null, check(2005));
        assertTrue(fired.isEmpty());
    }
}
