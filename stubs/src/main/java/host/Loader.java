// Stands in for the mod loader: reads every fabric.mod.json on the class path and runs its client entrypoints.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;

public final class Loader {
    /** Every fabric.mod.json on the class path, parsed (the mixin agent reads their "mixins" too). */
    public static List<JsonObject> mods() throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
        return mods;
    }

    /** Instantiates each mod's "client" entrypoint class and calls onInitializeClient(). */
    public static void start() throws Exception {
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only "client" entrypoints run; Fabric Loader also runs "main" ones on a client.
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement e : entrypoints.getAsJsonArray("client")) {
                String name = e.getAsString();
                System.out.println("[loader] " + mod.get("id").getAsString() + ": client entrypoint " + name);
                ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }
}
