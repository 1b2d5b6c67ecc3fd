/*
 * An item with no behaviour beyond the properties it is given.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class FinalFlowerCourtItem extends Item {
    public FinalFlowerCourtItem(Item.Properties properties) {
        super(properties);
    }
}
