/*
 * Pairs a selected value with the tag entries that go with it.
 */
package com.elberex.learn.data.beans

class Tags(val selected: String, val items: List<Tag>)
