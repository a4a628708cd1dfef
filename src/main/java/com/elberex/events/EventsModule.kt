/*
 * Plugs the events feature into the app's module system. It reports its id, hands data sync to
 * EventsSyncService and has nothing to preload. It also acts as its own DependencyContainer, so
 * its @Provides methods supply the context service, the DAO and the module description. Before the
 * module starts, any module arguments go to the router, which opens an event's details.
 */
package com.elberex.events

import android.content.Context
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.downloadable.Downloadable
import com.elberex.events.services.EventsContextInteractorService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsDao
import com.elberex.events.services.sync.EventsSyncService
import com.elberex.feather.Provides
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer
import javax.inject.Singleton
import okhttp3.OkHttpClient

class EventsModule(
        router: EventsRouter,
        assembly: com.elberex.screens.assembly.Assembly,
        appEventBus: AppEventBus
) : ElberexModule<EventsRouter, EventsModuleArguments>(router, assembly, appEventBus),
        DependencyContainer,
        ModuleSynchronizable {

    override fun build() {

    }

    override fun getId(): Int {
        return MODULE_ID;
    }

    /**
     * The sync service comes from assembly on each call, and the listener is passed through
     * unchanged.
     */
    override fun syncData(listener: UpdateListener) {
        assembly.getInstance(EventsSyncService::class.java).sync(listener);
    }

    /**
     * Returned as the interface type, so callers depend on EventsContextInteractorServiceInterface
     * rather than the concrete class.
     */
    @Provides
    @Singleton
    fun providesContextService(
            @AppContext context: Context,
            binder: DownloadServiceBinder?,
            okHttpClient: OkHttpClient
    ): EventsContextInteractorServiceInterface {
        return EventsContextInteractorService(context, okHttpClient)
    }

    /**
     * No downloadables are preloaded; each call returns a new empty list.
     */
    override fun getDataForPreload(): List<Downloadable> = mutableListOf()

    override fun beforeStart() {
        super.beforeStart()

        // When arguments are set, the router opens that event's details through
        // replaceDetailsScreen; when they are null, nothing happens.
        arguments?.let { router.handleModuleArguments(it) }
    }

    override fun getDependencies(): DependencyContainer = this

    @Provides
    fun dao(context: Context) = EventsDao(context)

    /**
     * newMaterialCounterProvider comes from ElberexModule and may be null, as the description's
     * constructor allows.
     */
    @Provides
    fun moduleDescription(@AppContext context: Context, configurationManager: ConfigurationManager) =
            EventsModuleDescription(context, configurationManager, newMaterialCounterProvider)

    companion object {

        const val LINK_EVENTS = "events"
        // EventsModuleDescription.getId returns this same constant, so the module and its
        // description report one id.
        const val MODULE_ID = 3122018
    }

}
