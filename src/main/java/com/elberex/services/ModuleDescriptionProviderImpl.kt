/*
 * Resolves the description object for a module key by fetching the matching class from the
 * application assembly on every call. Keys without a case return null, including several that
 * ModuleAvailabilityProviderImpl knows, such as certificates, kpi and dashboard. The shop key has
 * no numeric id in that provider's table, so it can only be reached through the string key itself.
 */
package com.elberex.services

import com.elberex.attestation.AttestationModuleDescription
import com.elberex.core.app.BaseApp
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.discover.DiscoverModuleDescription
import com.elberex.events.EventsModuleDescription
import com.elberex.gift_store.screens.GiftStoreModuleDescription
import com.elberex.info.InfoModuleDescription
import com.elberex.learn.LearnModuleDescription
import com.elberex.message_chat.MessagesModuleDescription
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.rating.RatingModuleDescription
import com.elberex.results.ResultsModuleDescription

import javax.inject.Inject

class ModuleDescriptionProviderImpl @Inject constructor() : ModuleDescriptionProvider {
    /**
     * Matching is exact and case-sensitive, so "Events" or a key with spaces returns null. The
     * achievements key maps to the rating description and evaluations to the attestation one, so
     * keys and class names do not always match.
     */
    override fun getModuleDescription(moduleKey: String): ElberexModuleDescription? =
        when (moduleKey) {
            "events" -> BaseApp.getApplication().assembly
                .getInstance(EventsModuleDescription::class.java)
            "achievements" -> BaseApp.getApplication().assembly
                .getInstance(RatingModuleDescription::class.java)
            "messages" -> BaseApp.getApplication().assembly
                .getInstance(MessagesModuleDescription::class.java)
            "discovers" -> BaseApp.getApplication().assembly
                .getInstance(DiscoverModuleDescription::class.java)
            "shop" -> BaseApp.getApplication().assembly
                .getInstance(GiftStoreModuleDescription::class.java)
            "team" -> BaseApp.getApplication().assembly
                .getInstance(MyTeamModuleDescription::class.java)
            "infos" -> BaseApp.getApplication().assembly
                .getInstance(InfoModuleDescription::class.java)
            "evaluations" -> BaseApp.getApplication().assembly
                .getInstance(AttestationModuleDescription::class.java)
            "trainings" -> BaseApp.getApplication().assembly
                .getInstance(LearnModuleDescription::class.java)
            "results" -> BaseApp.getApplication().assembly
                .getInstance(ResultsModuleDescription::class.java)
            else -> null
        }
}
