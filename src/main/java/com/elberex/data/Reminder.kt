package com.elberex.data

/**
 * One reminder period of a reminder type, as the configuration gives it; its fields are read by
 * nothing yet.
 */
class Reminder
