// Stand-in for Forge's mod launcher booting Mixin.
package net.minecraftforge.standin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** {@code -javaagent:stubs.jar[=a.mixins.json,b.mixins.json]}: boots Mixin and runs every loaded class through its transformer. */
public final class MixinAgent {
    /** Failures ("class: message") from booting Mixin or transforming a class; the JVM would swallow them. */
    public static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.",
            "org.slf4j.", "org.junit.", "org.apache.maven.", "net.minecraftforge.standin.Mixin"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) {
        IMixinTransformer transformer;
        try {
            MixinBootstrap.init();
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            for (String config : configs(args, loader)) {
                if (loader.getResource(config) == null) ERRORS.add(config + ": mixin config not found");
                else Mixins.addConfiguration(config);
            }
            MixinStandInService service = (MixinStandInService) MixinService.getService();
            service.phases.accept(MixinEnvironment.Phase.DEFAULT); // Forge's launcher does this before the game's classes load
            transformer = service.transformers.createTransformer();
        } catch (Throwable t) {
            ERRORS.add("mixin boot: " + t);
            t.printStackTrace();
            return;
        }
        // Every class the JVM defines is sent through Mixin by this Instrumentation hook, while
        // Forge's launcher applies Mixin inside its own transforming class loader.
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || internalName == null) return null;
                String name = internalName.replace('/', '.');
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    while (t.getCause() != null) t = t.getCause(); // Mixin wraps the failure that names the mixin and target
                    ERRORS.add(name + ": " + t);
                    return null;
                }
            }
        });
    }

    /** The agent argument's comma-separated configs, else the MixinConfigs manifest entries on the class path. */
    private static Set<String> configs(String args, ClassLoader loader) throws Exception {
        Set<String> configs = new LinkedHashSet<>();
        if (args != null && !args.isBlank()) {
            for (String c : args.split(",")) if (!c.isBlank()) configs.add(c.trim());
            return configs;
        }
        for (URL url : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String names = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (names != null) for (String c : names.split(",")) if (!c.isBlank()) configs.add(c.trim());
            }
        }
        return configs;
    }
}
