/*
 * Groups the app's event types as static nested classes that derive from AppEvent. Most carry no
 * data and are told apart only by their class. SyncSuccess and SyncError both extend SyncDone, so
 * a check such as instanceof SyncDone matches either sync outcome. Only AccessCodeNeeded and
 * IsNewChanged carry a payload, and each sets it once in its constructor.
 */
package com.elberex.core.events;

@SuppressWarnings("WeakerAccess")
public class CoreEvents {
    public static class SyncSuccess extends SyncDone {
    }

    public static class SyncError extends SyncDone {
    }

    public static class SyncDone extends AppEvent {
    }

    public static class IsRemoveOrder extends AppEvent {
    }

    public static class OutOfMemory extends AppEvent {
    }

    public static class CompanyDisabled extends AppEvent {
    }

    public static class ManagerAccessDenied extends AppEvent {
    }

    public static class RestartNeeded extends AppEvent {
    }

    public static class UpdateDrawer extends AppEvent {
    }

    public static class ApplicationClosed extends AppEvent {
    }

    public static class ApplicationOpened extends AppEvent {
    }

    public static class DataDrop extends AppEvent {
    }

    public static class Maintenance extends AppEvent {
    }

    public static class Login extends AppEvent {
    }

    public static class Logout extends AppEvent {
    }

    /**
     * Carries an error log of any type, passed through unchanged from whoever raises the event.
     */
    public static class AccessCodeNeeded extends AppEvent {

        public AccessCodeNeeded(Object errorLog) {
            this.errorLog = errorLog;
        }

        private final Object errorLog;

        public Object getErrorLog() {
            return errorLog;
        }
    }

    public static class AccessCodeEntered extends AppEvent {
    }

    public static class AccessCodeScreenExit extends AppEvent {
    }

    /**
     * Carries the module id supplied by the sender, so listeners can react to that one module.
     */
    public static class IsNewChanged extends AppEvent {

        public IsNewChanged(int moduleId) {
            this.moduleId = moduleId;
        }

        private final int moduleId;

        public int getModuleId() {
            return moduleId;
        }
    }
}
