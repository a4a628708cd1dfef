/*
 * Immutable sync state: a send flag, pending test changes keyed by test id, and send and receive
 * errors.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.sync.Change

class CompetenciesSyncState(
    val isUserResultSended: Boolean = false,
    val testChanges: Map<Int, Change>? = null,
    val sendExeption: Exception? = null,
    val recieveExeption: Exception? = null,
)
