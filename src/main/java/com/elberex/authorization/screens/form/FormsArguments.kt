package com.elberex.authorization.screens.form

import com.elberex.authorization.beans.FormSectionDto
import com.elberex.screens.ScreenArguments

class FormsArguments(
	val sections: MutableList<FormSectionDto>,
	val page: Int
) : ScreenArguments {

	/**
	 * Throws when page is outside sections, including after setSections leaves a single section.
	 */
	fun getSectionPage() = sections[page]

	/**
	 * Функция, перепределяющая список из sections на список из одной секции,
	 * в которой существуют все воорсы
	 */
	fun setSections(items: List<FormSectionDto>) {
		// Questions are sorted within each source section, and the sections keep their order.
		val section = FormSectionDto().apply {
			items.forEach { section ->
				questions.addAll(
					section.questions.sortedWith(FormsArgumentsSetSectionsComparator())
				)
			}
		}
		sections.clear()
		sections.add(section)
	}
}
