/*
 * Mutable holder for one section's progress, result, lock state and ids; every constructor
 * argument has a default, ids starting at -1, while number, type and sourceId are set after
 * construction.
 */
package com.elberex.learn.data.beans.downloadable

class SectionItem(
    var name: String = "",
    var progress: Int = 0,
    var maxProgress: Int = 0,
    var result: Int = 0,
    var maxResult: Int = 0,
    var interactionsCount: Int = 0,
    var state: SectionState = SectionState.LOCKED,
    var materialIndex: Int = -1,
    var materialId: Int = -1,
    var sectionId: Int = -1,
    var isSectionAvailable: Boolean = false
) {

    var number: Int = 0
    var type = InteractionType.VIDEO
    var sourceId = -1
}
