// Stand-in for NeoForge 21.1's loader (FML) and its dedicated and game-test servers: reads the mods
// on the class path, builds each @Mod class with its own mod bus, fires the registry and attribute
// events, starts a server, and then reads console commands or runs the game tests.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.alshanex.familiarslib.entity.AbstractSpellCastingPet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Finds each mod through its neoforge.mods.toml and builds the mods in dependency order, one bus
 * each. It then posts NewRegistryEvent, one RegisterEvent per registry and
 * EntityAttributeModificationEvent to every bus, and makes a server. After that, main either runs
 * the game tests or passes console lines to the commands as an operator. Unlike NeoForge, all of
 * this happens in one call, and no setup events such as FMLCommonSetupEvent are posted.
 */
public final class FMLLoader {
    public static final String FAMILIARS = "alshanex_familiars";
    private static final ClassLoader SYSTEM = ClassLoader.getSystemClassLoader();
    private static MinecraftServer server;
    private static final List<Class<?>> GAME_TEST_HOLDERS = new ArrayList<>();
    private static final List<String> loadedIds = new ArrayList<>();

    /** {@code server|gametest [--mods id,...]}: the mods folder holds the extra mods named. */
    public static void main(String[] args) throws Exception {
        List<String> extraMods = args.length > 2 && args[1].equals("--mods") ? List.of(args[2].split(",")) : List.of();
        MinecraftServer started = load(extraMods);
        if (args.length > 0 && args[0].equals("gametest")) {
            System.exit(runGameTests(started) ? 0 : 1);
        }
        ServerPlayer player = new ServerPlayer(started.overworld(), "Dev");
        started.getPlayerList().placeNewPlayer(player);
        System.out.println("Server started with mods " + loadedIds + "; " + player.getScoreboardName()
                + " is online. Type commands (operator rights); stop ends.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                started.getCommands().performPrefixedCommand(player.createCommandSourceStack(4), line.trim());
            }
        }
    }

    /** Loads the mods once per JVM, as NeoForge does at start, and returns the started server. */
    public static synchronized MinecraftServer load(Collection<String> extraMods) throws Exception {
        if (server != null) {
            return server;
        }
        List<ModInfo> mods = findMods();
        loadedIds.addAll(List.of("minecraft", "neoforge"));
        mods.forEach(mod -> loadedIds.add(mod.id));
        loadedIds.addAll(extraMods);
        ModList.of(loadedIds);
        // The vanilla bootstrap: built-in attributes, entity types and their default attributes.
        DefaultAttributes.getTypes();
        List<IEventBus> buses = new ArrayList<>();
        if (extraMods.contains(FAMILIARS)) {
            IEventBus addonBus = BusBuilder.builder().build();
            addonBus.addListener(RegisterEvent.class, FMLLoader::registerFamiliar);
            buses.add(addonBus);
        }
        for (ModInfo mod : sortByDependencies(mods)) {
            IEventBus bus = BusBuilder.builder().build();
            buses.add(bus);
            try {
                // Only a constructor taking exactly an IEventBus is tried, while NeoForge also
                // accepts constructors that take a ModContainer or Dist.
                Class.forName(mod.mainClass, true, SYSTEM).getConstructor(IEventBus.class).newInstance(bus);
            } catch (InvocationTargetException exception) {
                throw new IllegalStateException("Mod " + mod.id + " failed to construct", exception.getCause());
            }
        }
        postAll(buses, new NewRegistryEvent());
        BuiltInRegistries.REGISTRY.freeze();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            postAll(buses, new RegisterEvent(registry.key(), registry));
            ((MappedRegistry<?>) registry).freeze();
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> added = new HashMap<>();
        postAll(buses, new EntityAttributeModificationEvent(added));
        added.forEach((type, builder) -> DefaultAttributes.put(type, (DefaultAttributes.hasSupplier(type)
                ? new AttributeSupplier.Builder(DefaultAttributes.getSupplier(type)) : new AttributeSupplier.Builder())
                .combine(builder).build()));
        server = new MinecraftServer();
        return server;
    }

    private static void postAll(List<IEventBus> buses, Event event) {
        buses.forEach(bus -> bus.post(event));
    }

    /** The addon stand-in, as its jar in the mods folder would register it. */
    private static void registerFamiliar(RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(FAMILIARS, "mage_pet"), () -> {
            EntityType<AbstractSpellCastingPet> type = new EntityType<>((entityType, level) -> new AbstractSpellCastingPet(entityType, level) {
            });
            DefaultAttributes.put(type, AbstractSpellCastingPet.createAttributes().build());
            return type;
        });
    }

    private record ModInfo(String id, List<String> dependencies, String mainClass) {
    }

    private static Path rootOf(URL toml) throws IOException {
        URI uri = URI.create(toml.toString().replace("META-INF/neoforge.mods.toml", ""));
        if (uri.getScheme().equals("jar")) {
            String jar = uri.toString().substring("jar:".length(), uri.toString().indexOf("!/"));
            return FileSystems.newFileSystem(Path.of(URI.create(jar))).getPath("/");
        }
        return Path.of(uri);
    }

    /** Finds each mod's @Mod class and every @GameTestHolder class in the mod's own files. */
    private static List<ModInfo> findMods() throws IOException {
        List<ModInfo> mods = new ArrayList<>();
        for (Map.Entry<URL, List<ModsToml.Entry>> toml : ModsToml.read().entrySet()) {
            String modId = null;
            List<String> dependencies = new ArrayList<>();
            for (ModsToml.Entry entry : toml.getValue()) {
                if (entry.key().equals("modId")) {
                    if (entry.section().equals("[[mods]]")) {
                        modId = entry.value();
                    } else {
                        dependencies.add(entry.value());
                    }
                }
            }
            Path root = rootOf(toml.getKey());
            String[] mainClass = new String[1];
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                    String className = root.relativize(file).toString().replace('/', '.').replace(".class", "");
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) {
                                mainClass[0] = className;
                            } else if (descriptor.equals("Lnet/neoforged/neoforge/gametest/GameTestHolder;")) {
                                GAME_TEST_HOLDERS.add(forName(className));
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
            if (mainClass[0] == null) {
                throw new IllegalStateException("Mod " + modId + " has no @Mod class");
            }
            mods.add(new ModInfo(modId, dependencies, mainClass[0]));
        }
        return mods;
    }

    private static Class<?> forName(String className) {
        try {
            return Class.forName(className, false, SYSTEM);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** Mods are built after the mods they depend on. */
    private static List<ModInfo> sortByDependencies(List<ModInfo> mods) {
        List<ModInfo> sorted = new ArrayList<>();
        List<ModInfo> pending = new ArrayList<>(mods);
        while (!pending.isEmpty()) {
            // A dependency on a mod that is not pending, such as minecraft or neoforge, never
            // holds a mod back. Every dependency entry forces order, whereas NeoForge orders only
            // by each dependency's ordering field.
            ModInfo next = pending.stream().filter(mod -> mod.dependencies.stream().noneMatch(dependency ->
                    pending.stream().anyMatch(other -> other != mod && other.id.equals(dependency)))).findFirst()
                    .orElseThrow(() -> new IllegalStateException("Mods depend on each other: " + pending));
            sorted.add(next);
            pending.remove(next);
        }
        return sorted;
    }

    /** Runs every @GameTest of the loaded mods' @GameTestHolder classes, each in a fresh level. */
    public static boolean runGameTests(MinecraftServer server) {
        int passed = 0;
        int failed = 0;
        for (Class<?> holder : GAME_TEST_HOLDERS) {
            String namespace = holder.getAnnotation(net.neoforged.neoforge.gametest.GameTestHolder.class).value();
            for (Method method : holder.getDeclaredMethods()) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String error = run(server, holder, namespace, method, test);
                System.out.println((error == null ? "PASS " : "FAIL ") + method.getName() + (error == null ? "" : ": " + error));
                if (error == null) {
                    passed++;
                } else {
                    failed++;
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed == 0 && passed > 0;
    }

    private static String run(MinecraftServer server, Class<?> holder, String namespace, Method method, GameTest test) {
        PrefixGameTestTemplate prefix = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                ? method.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
        String template = (prefix == null || prefix.value() ? holder.getSimpleName().toLowerCase() + "." : "") + test.template();
        if (SYSTEM.getResource("data/" + namespace + "/structure/" + template + ".nbt") == null) {
            return "missing structure template " + namespace + ":" + template;
        }
        // Each test method runs once and synchronously, in a new level where no structure is
        // placed, and it must succeed before it returns. Minecraft's runner places the template
        // and lets a test finish over later ticks.
        GameTestHelper helper = new GameTestHelper(new ServerLevel(server));
        try {
            method.setAccessible(true);
            method.invoke(null, helper);
        } catch (InvocationTargetException exception) {
            return String.valueOf(exception.getCause().getMessage() != null ? exception.getCause().getMessage() : exception.getCause());
        } catch (ReflectiveOperationException exception) {
            return exception.toString();
        }
        return helper.hasSucceeded() ? null : "the test returned without succeeding";
    }
}
