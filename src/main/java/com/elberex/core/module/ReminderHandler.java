package com.elberex.core.module;

import com.elberex.ReminderManager;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.data.Reminder;

import java.util.List;

/**
 * A module that reminds the user of its new items through the ReminderManager.
 */
public interface ReminderHandler {
    void attachReminder(ReminderManager reminderManager);

    boolean isTypeForModule(String type);

    void registerPeriodsWithType(String type, List<Reminder> reminders);

    void updateLocalDataState();

    ReminderParams getObjectForType(String type, int id);
}
