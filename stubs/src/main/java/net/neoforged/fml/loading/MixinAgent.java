// Stand-in for NeoForge's loader (FML): Java agent that applies the mods' mixin configs with the real Mixin library.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class MixinAgent implements ClassFileTransformer {
    private static final ClassLoader SYSTEM = ClassLoader.getSystemClassLoader();
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/common/", "com/google/gson/", "org/slf4j/", "net/neoforged/bus/",
            "net/neoforged/fml/loading/"};
    private static final List<Config> CONFIGS = new ArrayList<>(); // Mixin drops configs from Mixins.getConfigs() once selected

    public static void premain(String args, Instrumentation inst) {
        try {
            List<String> configs = findMixinConfigs();
            // Named explicitly: the Mixin jar's own services (LaunchWrapper, ModLauncher) break ServiceLoader lookup here.
            System.setProperty("mixin.bootstrapService", StandInMixinService.class.getName());
            System.setProperty("mixin.service", StandInMixinService.class.getName());
            MixinBootstrap.init();
            for (String config : configs) Mixins.addConfiguration(config);
            CONFIGS.addAll(Mixins.getConfigs());
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            inst.addTransformer(new MixinAgent());
        } catch (Throwable t) {
            fail("Mixin bootstrap", t);
        }
        applyAll();
    }

    /** Loads (without initializing) every target class of every mixin config, so broken mixins stop the start. */
    public static void applyAll() {
        try {
            // Makes Mixin select and prepare all configs, so their targets are known.
            StandInMixinService.transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "java.lang.Object");
        } catch (Throwable t) {
            fail("Mixin config preparation", t);
        }
        for (Config config : CONFIGS) {
            for (String target : config.getConfig().getTargets()) {
                String name = target.replace('/', '.');
                try {
                    Class.forName(name, false, SYSTEM);
                } catch (Throwable t) {
                    fail(name, t);
                }
            }
        }
    }

    private static List<String> findMixinConfigs() throws Exception {
        return ModsToml.read().values().stream().flatMap(List::stream)
                .filter(entry -> entry.section().equals("[[mixins]]") && entry.key().equals("config"))
                .map(ModsToml.Entry::value).toList();
    }

    @Override
    public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader != SYSTEM || internalName == null) return null;
        for (String prefix : SKIPPED) if (internalName.startsWith(prefix)) return null;
        String name = internalName.replace('/', '.');
        try {
            byte[] out = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            fail(name, t);
            return null;
        }
    }

    // The JVM ignores exceptions from a ClassFileTransformer, so a failing mixin has to halt it, as the real game crashes.
    private static void fail(String what, Throwable t) {
        System.err.println("[FML] Mixin failed for " + what + ", stopping:");
        t.printStackTrace();
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }
}
