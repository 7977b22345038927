// Stands in for the loader's mixin set-up: a Java agent that boots Mixin and applies the mods' mixin configs as classes load.
package host.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import host.Loader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Set;
import java.util.TreeSet;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    /** Classes that are never mixin targets: the JDK, the libraries and this agent. */
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "com/llamalad7/", "org/objectweb/", "com/google/", "org/slf4j/", "org/joml/", "org/lwjgl/",
            "org/jetbrains/", "org/junit/", "org/apache/maven/", "host/agent/"};

    /** The mixins merged into a transformed class, read from the @MixinMerged marks Mixin leaves on its members. */
    private static Set<String> merged(byte[] bytes) {
        Set<String> names = new TreeSet<>();
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        for (MethodNode m : node.methods) {
            if (m.visibleAnnotations == null) continue;
            for (AnnotationNode a : m.visibleAnnotations) {
                if (a.desc.endsWith("/MixinMerged;")) names.add(String.valueOf(a.values.get(1)).replaceAll(".*\\.", ""));
            }
        }
        return names;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        if (HostMixinService.transformer == null) throw new IllegalStateException("Mixin offered no transformer");
        MixinExtrasBootstrap.init();
        for (JsonObject mod : Loader.mods()) {
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        // Without this move through INIT to DEFAULT the configs are never selected and no mixin applies.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = HostMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                    if (out != bytes) System.out.println("[mixin] " + dotted + " <- " + String.join(", ", merged(out)));
                    return out;
                } catch (Throwable t) {
                    // The JVM would drop this and load the class unchanged, so a failed mixin stops the run here.
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
