/*
 * Shared singleton holding user points, cart count and an orders-changed flag, exposed as public
 * fields and Lombok accessors.
 */
package com.elberex.gift_store.data;

import javax.inject.Singleton;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * storage of important information during execution
 */
@Singleton
@NoArgsConstructor
@Data
public class StoreStatusStorage {

    public int userPoints;
    public boolean hasChangedOrders;
    public int cartCount;

}
