/*
 * The data for one row: a title and a progress value shown as a percentage.
 */
package com.elberex.attestation.screens.common.competency

class CompetencyResultItem(val title: String, val progress: Int)
