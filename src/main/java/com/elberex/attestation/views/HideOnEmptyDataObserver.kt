package com.elberex.attestation.views

import android.view.View
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.OnEmptyListener

/**
 * Класс для управления видимостью View в зависимости от того, пуст ли адаптер.
 */
class HideOnEmptyDataObserver(
	adapter: ListAdapter<*, *, *>,
	view: View
) : EmptyDataObserver(
	adapter,
	object : OnEmptyListener {
		/**
		 * GONE rather than INVISIBLE, so the view also gives up its layout space while the adapter
		 * is empty.
		 */
		override fun onEmpty() {
			view.visibility = View.GONE
		}

		override fun onNotEmpty() {
			view.visibility = View.VISIBLE
		}
	}
)
