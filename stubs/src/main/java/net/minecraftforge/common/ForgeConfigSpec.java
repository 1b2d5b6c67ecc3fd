// Stand-in for Forge's ForgeConfigSpec (the project's spec defines no values).
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }
}
