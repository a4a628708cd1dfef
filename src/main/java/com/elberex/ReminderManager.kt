package com.elberex

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elberex.core.module.ReminderHandler
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.data.Reminder
import com.elberex.message_chat.sync.NotificationAdminChannel
import com.elberex.modules.Module
import com.elberex.screens.android.di.AppContext
import java.util.Objects
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reminds the user of the modules' new items. attach() hands the manager to every module that is a
 * ReminderHandler and registers the reminders its configuration lists ("reminders" in the module's
 * default settings). An item fired for a type with reminders shows, after each reminder's delay, a
 * notification with the item's title that opens it. Each item is reminded of once per type; items
 * fired before their type is registered wait for it.
 */
@Singleton
class ReminderManager @Inject constructor(
    @AppContext private val context: Context,
    private val configurationManager: ConfigurationManager,
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val notification: NotificationAdminChannel
) {
    private val reminders = HashMap<Int, List<Reminder>>()
    private val handlers = HashMap<Int, ReminderHandler>()
    private val firedIds = HashMap<Int, MutableSet<Int>>()
    private val waitingIds = HashMap<Int, MutableSet<Int>>()
    private var registering: ReminderHandler? = null

    fun attach(modules: Collection<Module>) {
        for (module in modules) {
            if (module !is ReminderHandler) continue
            module.attachReminder(this)
            val key = moduleAvailabilityProvider.getModuleKey(module.id) ?: continue
            val settings = configurationManager.getModuleSettings(key, ReminderSettings::class.java) ?: continue
            registering = module
            settings.reminders.filter { module.isTypeForModule(it.type) }.groupBy { it.type }
                .forEach { (type, periods) -> module.registerPeriodsWithType(type, periods) }
        }
    }

    @Synchronized
    fun registerReminders(type: Int, reminders: List<Reminder>) {
        this.reminders[type] = reminders
        handlers[type] = registering!!
        waitingIds.remove(type)?.forEach { remind(type, it) }
    }

    @Synchronized
    fun fireEvent(type: Int, id: Int) {
        if (!firedIds.getOrPut(type) { HashSet() }.add(id)) return
        if (reminders.containsKey(type)) remind(type, id) else waitingIds.getOrPut(type) { HashSet() }.add(id)
    }

    private fun remind(type: Int, id: Int) {
        val notificationId = Objects.hash(type, id)
        for (reminder in reminders.getValue(type)) {
            Handler(Looper.getMainLooper()).postDelayed({
                handlers.getValue(type).getObjectForType(reminder.type, id)?.let {
                    notification.showNotificationAdminChannel(notificationId, it.deepLinkUri, notificationId,
                        context.getString(R.string.app_name), it.title)
                }
            }, reminder.delay * 1000)
        }
    }

    private class ReminderSettings {
        var reminders: List<Reminder> = emptyList()
    }
}
