/*
 * Holds the same two values for the screen; var lets the screen change them later.
 */
package com.elberex.common.modules.screens

import com.elberex.screens.ScreenArguments

class AccessCodeScreenArguments(var attempts: Int, var expiresIn: Int) : ScreenArguments
