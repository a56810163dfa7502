// Stand-in of the host (Fabric Loader): the Java agent that applies the mods' mixins as classes load.
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.ISyntheticClassInfo;

public class MixinAgent {
    /** ClassLoader.defineClass, for the classes that Mixin generates (a mixin's anonymous classes). */
    private static Method defineClass;

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        // The side is fixed to client here, whereas Fabric Loader sets it from whether it runs a
        // client or a dedicated server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (ModMetadata mod : ModMetadata.all()) {
            for (String config : mod.mixins()) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null || name.startsWith("java/") || name.startsWith("jdk/")
                        || name.startsWith("sun/") || name.startsWith("org/spongepowered/")) {
                    return null;
                }
                String className = name.replace('/', '.');
                try {
                    byte[] transformed = StandInMixinService.transformer.transformClassBytes(className, className, bytes);
                    defineSyntheticClasses(loader, transformed);
                    return transformed;
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception silently, so it is printed here.
                    System.err.println("Mixin transformation of " + className + " failed");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Defines the classes Mixin generated for this class (it names them in its constant pool), as Fabric's loader does on request. */
    private static void defineSyntheticClasses(ClassLoader loader, byte[] bytes) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || reader.readByte(offset - 1) != 7) continue; // 7: a class constant
            String name = reader.readUTF8(offset, buffer).replace('/', '.');
            ISyntheticClassInfo info = StandInMixinService.transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(name);
            if (info == null || info.isLoaded()) continue;
            byte[] generated = StandInMixinService.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            defineClass.invoke(loader, name, generated, 0, generated.length);
        }
    }
}
