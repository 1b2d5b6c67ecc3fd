// Stand-in for Minecraft's Items: the vanilla items the project names (registered in ForgeRegistries.ITEMS).
package net.minecraft.world.item;

public final class Items {
    /** AIR */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /** NETHERITE_SWORD: the bosses' fallback weapon. */
    public static final Item f_42393_ = new Item(new Item.Properties().m_41487_(1));

    private Items() {
    }
}
