/*
 * Wraps an array of TrainingItem entries as a WidgetData payload.
 */
package com.elberex.core.view.results_widget

class TrainingData(
    val trainings: Array<TrainingItem>
) : WidgetData
