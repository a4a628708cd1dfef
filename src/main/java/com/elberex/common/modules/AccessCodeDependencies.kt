package com.elberex.common.modules

import com.elberex.screens.assembly.DependencyContainer

/**
 * The access code screen needs nothing beyond the app's dependencies.
 */
class AccessCodeDependencies : DependencyContainer
