package com.elberex.profile.screens.edit

/**
 * Keys of the texts IResourceManager gives by name; each is a string resource of the same name.
 */
enum class Texts
