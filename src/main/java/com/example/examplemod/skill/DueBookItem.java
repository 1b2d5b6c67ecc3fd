/*
 * A plain item with default properties and no behaviour of its own.
 */
package com.example.examplemod.skill;

import net.minecraft.world.item.Item;

public class DueBookItem extends Item {
    public DueBookItem() {
        super(new Item.Properties());
    }
}
