package com.elberex.learn.data.beans

/**
 * One drag-and-drop option: the answer, the place it belongs to, and a third text (empty).
 */
class DndQuestionItem(val answer: String?, val correct: String?, val third: String)
