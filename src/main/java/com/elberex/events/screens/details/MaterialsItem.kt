/*
 * Groups PDF material rows so one holder can show them together.
 */
package com.elberex.events.screens.details

class MaterialsItem(val items: List<MaterialPdfItem>)
