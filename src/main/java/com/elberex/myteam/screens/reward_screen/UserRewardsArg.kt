/*
 * Holds the user id and the mode of the rewards screen, with one factory method for each mode.
 */
package com.elberex.myteam.screens.reward_screen

import com.elberex.screens.ScreenArguments

class UserRewardsArg(val userId: Int, val type: Type) : ScreenArguments {

    companion object {
        fun AssignArg(userId: Int) = UserRewardsArg(userId, Assign)
        fun FineArg(userId: Int) = UserRewardsArg(userId, Fine)
        fun DetailsArg(userId: Int) = UserRewardsArg(userId, Details)
    }
}
