package com.elberex.myteam.screens.reward_screen

/**
 * What the rewards screen lists: badges to award, warnings to give, or the employee's own badges.
 */
sealed class Type

object Assign : Type()

object Fine : Type()

object Details : Type()
