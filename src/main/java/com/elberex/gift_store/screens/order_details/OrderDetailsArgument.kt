/*
 * Screen arguments that carry the id of the order to show.
 */
package com.elberex.gift_store.screens.order_details

import com.elberex.screens.ScreenArguments

class OrderDetailsArgument(val orderId: Int) : ScreenArguments
