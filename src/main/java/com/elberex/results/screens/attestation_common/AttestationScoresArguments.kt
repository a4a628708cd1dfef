package com.elberex.results.screens.attestation_common

import com.elberex.core.data.MaterialListBean
import com.elberex.screens.ScreenArguments

/**
 * The list row whose test or survey scores are shown.
 */
class AttestationScoresArguments(val material: MaterialListBean) : ScreenArguments
