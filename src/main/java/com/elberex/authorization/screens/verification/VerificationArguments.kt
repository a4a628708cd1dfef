package com.elberex.authorization.screens.verification

import com.elberex.screens.ScreenArguments

/**
 * type is the step being verified: "phone" or "email".
 */
class VerificationArguments(val type: String) : ScreenArguments
