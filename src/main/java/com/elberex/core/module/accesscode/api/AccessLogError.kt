package com.elberex.core.module.accesscode.api

/**
 * Error log of a refused access code: attempts left and seconds until the lock ends.
 */
class AccessLogError(val attempts: Int, val expires_in: Int)
