/*
 * Hands an attempts count and an expiresIn value to a module.
 */
package com.elberex.common.modules

import com.elberex.modules.ModuleArguments

class AccessModuleArguments(val attempts: Int, val expiresIn: Int) : ModuleArguments
