// Stand-in for Minecraft's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

/**
 * Properties carry only a solid flag; Minecraft's carry many block settings.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private boolean solid = true;

        public boolean isSolid() {
            return solid;
        }

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** air: not solid */
        public Properties m_280170_() {
            this.solid = false;
            return this;
        }
    }
}
