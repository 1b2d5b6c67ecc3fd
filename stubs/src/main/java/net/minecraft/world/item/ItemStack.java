// Stand-in for Minecraft's ItemStack: one item (counts are not modelled).
package net.minecraft.world.item;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item == null ? Items.f_41852_ : item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == Items.f_41852_;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }
}
