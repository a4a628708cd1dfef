/*
 * Turns a widget JSON payload into a WidgetData by checking which keys are present, then handing
 * the element back to the supplied Gson with the matching concrete type. An array becomes a
 * WidgetList whose element type is chosen from its first element alone. An object becomes a single
 * data class, and any other element becomes an empty anonymous WidgetData. Each branch fetches the
 * Gson through the lambda rather than keeping a copy.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.screens.kpi.dto.KpiInfoDto
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class WidgetDataDeserializer(private val gson: () -> Gson) : JsonDeserializer<WidgetData> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WidgetData {

        return when (json) {
            is JsonArray -> {
                // The list stays an empty WidgetList<Any> for an empty array, for a first element
                // that is not an object, or for one with none of the keys below; later elements
                // are never inspected.
                var list: WidgetList<Any> = WidgetList()

                if (json.size() != 0) {

                    // The list item type is picked by a field of the first element
                    (json[0] as? JsonObject)?.let { obj ->
                        when {
                            // The checks run in order, so an element carrying both entity_id and
                            // amount is read as ContinueData.
                            obj.has("entity_id") -> {
                                list = gson().fromJson(json, object : TypeToken<WidgetList<ContinueData>>() {}.type)
                            }
                            obj.has("amount") -> {
                                list = gson().fromJson(json, object : TypeToken<WidgetList<ResultData>>() {}.type)
                            }
                            obj.has("comment") -> {
                                list = gson().fromJson(json, object : TypeToken<WidgetList<PersonalDataStatus>>() {}.type)
                            }
                        }
                    }
                }

                list
            }
            is JsonObject -> {
                // The first matching key wins, so an object with both place and image becomes
                // RatingData, and comment is checked before total_amount. Unlisted keys yield an
                // empty WidgetData instead of failing.
                when {
                    json.has("users") -> gson().fromJson(json, MyTeamData::class.java)
                    json.has("badges") -> gson().fromJson(json, RewardData::class.java)
                    json.has("trainings") -> gson().fromJson(json, TrainingData::class.java)
                    json.has("tests") -> gson().fromJson(json, TestData::class.java)
                    json.has("place") -> gson().fromJson(json, RatingData::class.java)
                    json.has("image") -> gson().fromJson(json, ContinueData::class.java)
                    json.has("discovers") -> gson().fromJson(json, DiscoverData::class.java)
                    json.has("info_string") -> gson().fromJson(json, KpiInformation::class.java)
                    json.has("comment") -> gson().fromJson(json, PersonalDataStatus::class.java)
                    json.has("total_amount") -> gson().fromJson(json, KpiInfoDto::class.java)
                    else -> object : WidgetData {}
                }
            }
            else -> {
                object : WidgetData {}
            }
        }
    }
}
