// The start's game: Fabric Loader's and Minecraft's part of the host (shared/design.md, "The start").
// A hidden GLFW window with a current GL context, the mods' entry points, an integrated server with a
// small world that the client joins, and the game loop of ticks and frames. Typed input comes from
// standard input: "/command", a key name such as F, L or F5, or "quit".
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import foundry.veil.api.client.render.VeilRenderSystem;

import host.boot.Boot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Game {
    private static final Logger LOGGER = LoggerFactory.getLogger("Game");
    private static final long TICK_NANOS = 50_000_000L;
    public static class_310 client;
    public static class_3222 localServerPlayer;
    public static class_332 hud;
    private static long window;
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static long lastTick = System.nanoTime();
    private static long lastFrame = lastTick;

    /** Another connected player: its server entity, its entity on our client, and what its client received. */
    public record Remote(class_3222 server, class_742 client, List<class_8710> received) {
        /** Sends a payload to the server as this player's client would. */
        public void send(class_8710 payload) {
            ServerPlayNetworking.receive(server, payload.method_56479().id(), PayloadTypeRegistry.playC2S().encode(payload));
        }
    }

    record Mod(String getId, String getName, List<Path> getPaths) implements ModContainer, ModMetadata, ModOrigin {
        public ModMetadata getMetadata() { return this; }

        public ModOrigin getOrigin() { return this; }
    }

    record RenderContext(class_9779 tickCounter, class_4184 camera, Matrix4f projectionMatrix, Matrix4f positionMatrix) implements WorldRenderContext {
    }

    public static void main(String[] args) throws IOException {
        boot(Path.of(System.getProperty("game.dir", "run")));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) input.add(line.trim());
            } catch (IOException e) {
                LOGGER.error("Standard input failed", e);
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            if (System.nanoTime() - lastTick >= TICK_NANOS) {
                String line = input.poll();
                if ("quit".equals(line)) break;
                if (line != null && !line.isEmpty()) type(line);
                tick();
            }
            frame();
        }
        leave();
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
        LOGGER.info("Stopped");
    }

    /** Starts the game once: window, mods, and the client in a world. */
    public static synchronized void boot(Path gameDir) throws IOException {
        if (client != null) return;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is there a display? (xvfb-run)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        window = GLFW.glfwCreateWindow(854, 480, "Minecraft 1.21.1", 0, 0);
        if (window == 0) throw new IllegalStateException("GLFW could not open a window");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        Files.createDirectories(gameDir.resolve("config"));
        FabricLoader.getInstance().gameDir = gameDir;
        client = new class_310(gameDir, new class_1041(window));

        List<String> mains = new ArrayList<>();
        List<String> clients = new ArrayList<>();
        for (Map.Entry<URL, String> mod : Boot.modJsons().entrySet()) {
            String json = mod.getValue();
            URL url = mod.getKey();
            // Unlike Fabric Loader's JSON parser, field returns the first "id" or "name" string
            // value found anywhere in the text, nested ones included, and gives null when the
            // value is not written as a string.
            String id = field(json, "id");
            String name = field(json, "name");
            Path origin = Path.of(URI.create(url.toString().replaceFirst("^jar:", "").replaceFirst("!?/fabric\\.mod\\.json$", "")));
            FabricLoader.getInstance().mods.add(new Mod(id, name == null ? id : name, List.of(origin)));
            // Every quoted string between the side's brackets is taken as a class name. An entry
            // written as an object with "adapter" and "value", which Fabric accepts, gives its
            // keys as class names too, and forName then fails and stops the start.
            mains.addAll(entrypoints(json, "main"));
            clients.addAll(entrypoints(json, "client"));
            LOGGER.info("Loading mod {} from {}", id, origin);
        }
        try {
            for (String entry : mains) ((ModInitializer) Class.forName(entry).getConstructor().newInstance()).onInitialize();
            for (String entry : clients) ((ClientModInitializer) Class.forName(entry).getConstructor().newInstance()).onInitializeClient();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an entry point", e);
        }
        VeilRenderSystem.init();
        join();
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static List<String> entrypoints(String json, String side) {
        List<String> classes = new ArrayList<>();
        Matcher list = Pattern.compile("\"" + side + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        if (list.find()) {
            Matcher entry = Pattern.compile("\"([^\"]+)\"").matcher(list.group(1));
            while (entry.find()) classes.add(entry.group(1));
        }
        return classes;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static <T extends class_1297> T spawn(class_1937 world, T entity, double x, double y, double z) {
        entity.world = world;
        entity.x = entity.prevX = x;
        entity.y = entity.prevY = y;
        entity.z = entity.prevZ = z;
        world.entities.add(entity);
        return entity;
    }

    /** Starts the integrated server with a small world, joins it, and connects one other player who has the mod. */
    public static void join() {
        class_1132 server = new class_1132("New World");
        class_638 world = new class_638(new class_5321<>(class_2960.method_60655("minecraft", "overworld")));
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) world.blocks.add(new class_2338(x, 63, z));
            for (int y = 64; y < 70; y++) world.blocks.add(new class_2338(x, y, 12));
        }
        GameProfile profile = profile("Player");
        localServerPlayer = spawn(server.world, new class_3222(server, profile, ClientPlayNetworking::canReceive, ClientPlayNetworking::receive), 0.5, 64, 0.5);
        class_746 player = spawn(world, new class_746(profile), 0.5, 64, 0.5);
        UUID mob = UUID.randomUUID();
        spawn(world, new class_1588(mob), -1.5, 64, 4.5);
        class_1588 serverMob = spawn(server.world, new class_1588(mob), -1.5, 64, 4.5);
        client.server = server;
        client.field_1724 = player;
        client.field_1687 = world;
        ClientPlayNetworking.server = (id, bytes) -> ServerPlayNetworking.receive(localServerPlayer, id, bytes);
        dispatcher = new CommandDispatcher<>();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners) callback.register(dispatcher, new class_7157() {});
        // Only the client's JOIN fires here. Fabric also fires ClientPlayConnectionEvents.INIT
        // before it, and the server's INIT and JOIN, and this host fires neither of these for any
        // player.
        for (ClientPlayConnectionEvents.Join listener : ClientPlayConnectionEvents.JOIN.listeners) listener.onPlayReady(new class_634(), new PacketSender() {}, client);
        for (EntityTrackingEvents.StartTracking listener : EntityTrackingEvents.START_TRACKING.listeners) listener.onStartTracking(serverMob, localServerPlayer);
        LOGGER.info("Joined world \"New World\" as {}", profile.getName());
        connect("Alex", true);
    }

    /** Connects another player; each player already there and the newcomer start tracking each other. */
    public static Remote connect(String name, boolean withMod) {
        GameProfile profile = profile(name);
        List<class_8710> received = new ArrayList<>();
        class_3222 serverPlayer = new class_3222(client.server, profile, id -> withMod && ClientPlayNetworking.canReceive(id),
                (id, bytes) -> received.add(PayloadTypeRegistry.playS2C().decode(id, bytes)));
        List<class_1297> others = List.copyOf(client.server.world.entities);
        spawn(client.server.world, serverPlayer, 2.5, 64, 4.5);
        class_742 clientPlayer = spawn(client.field_1687, new class_742(profile), 2.5, 64, 4.5);
        // Tracking starts at once, regardless of distance: the newcomer tracks every existing
        // entity, and each existing player tracks the newcomer. Minecraft starts tracking as
        // entities come into range, and neither disconnect nor leave fires STOP_TRACKING here.
        for (class_1297 other : others) {
            for (EntityTrackingEvents.StartTracking listener : EntityTrackingEvents.START_TRACKING.listeners) {
                listener.onStartTracking(other, serverPlayer);
                if (other instanceof class_3222 otherPlayer) listener.onStartTracking(serverPlayer, otherPlayer);
            }
        }
        LOGGER.info("{} joined the game{}", name, withMod ? " (with the mod)" : "");
        return new Remote(serverPlayer, clientPlayer, received);
    }

    public static void disconnect(Remote remote) {
        client.server.world.entities.remove(remote.server());
        client.field_1687.entities.remove(remote.client());
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners) listener.onPlayDisconnect(remote.server().field_13987, client.server);
        LOGGER.info("{} left the game", remote.server().method_7334().getName());
    }

    /** Leaves the world; the integrated server stops and disconnects everyone. */
    public static void leave() {
        if (client.field_1687 == null) return;
        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners) listener.onPlayDisconnect(new class_634(), client);
        for (class_1297 entity : client.server.world.entities) {
            if (entity instanceof class_3222 player) {
                for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners) listener.onPlayDisconnect(player.field_13987, client.server);
            }
        }
        ClientPlayNetworking.server = null;
        client.field_1724 = null;
        client.field_1687 = null;
        client.server = null;
        localServerPlayer = null;
        dispatcher = null;
        LOGGER.info("Left the world");
    }

    /** Moves the client's players to the dimension with the given id, as a portal would. */
    public static void changeDimension(String id) {
        // Unlike a real dimension change, the new world copies every block and every client
        // entity, the server world stays as it was, and no event fires.
        String[] parts = id.split(":", 2);
        class_638 next = new class_638(new class_5321<>(class_2960.method_60655(parts[0], parts[1])));
        next.blocks.addAll(client.field_1687.blocks);
        for (class_1297 entity : client.field_1687.entities) spawn(next, entity, entity.x, entity.y, entity.z);
        client.field_1687 = next;
    }

    /** A typed line: a chat command for the client command dispatcher, or the name of a key to press. Returns what failed, or null. */
    public static String type(String line) {
        String failure = null;
        if (!line.startsWith("/")) {
            press(line);
        } else if (dispatcher == null) {
            failure = "Not in a world: " + line;
        } else {
            try {
                // Only commands registered through ClientCommandRegistrationCallback are known. A
                // command the client dispatcher can't parse fails here with its message, while
                // Fabric's client command API passes such a command on to the server.
                dispatcher.execute(line.substring(1));
                LOGGER.info("Ran {}", line);
            } catch (CommandSyntaxException e) {
                failure = e.getMessage();
            }
        }
        if (failure != null) LOGGER.warn("Command failed: {}", failure);
        return failure;
    }

    public static void press(String key) {
        try {
            int code = GLFW.class.getField("GLFW_KEY_" + key.toUpperCase()).getInt(null);
            class_304.method_1420(class_3675.class_307.field_1668.method_1447(code));
            LOGGER.info("Pressed {}", key);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("Unknown key: {}", key);
        }
    }

    public static void tick() {
        long now = System.nanoTime();
        // Minecraft runs several ticks in one frame to catch up, but here a lag of two ticks or
        // more resets the schedule to now, so the missed ticks are dropped. A smaller lag advances
        // by exactly one tick: with lastTick at 0 and now at 70 ms, lastTick becomes 50 ms.
        lastTick = now - lastTick < 2 * TICK_NANOS ? Math.min(now, lastTick + TICK_NANOS) : now;
        if (client.server != null) client.server.runTasks();
        client.runTasks();
        class_315 options = client.field_1690;
        if (client.field_1687 != null) {
            for (class_1297 entity : client.field_1687.entities) entity.method_5773();
            client.field_1705.method_39191(false);
            while (options.field_1824.method_1436()) {
                options.method_31043(options.method_31044().method_31036());
                LOGGER.info("Perspective is now {} (first person: {})", options.method_31044(), options.method_31044().method_31034());
            }
        }
        client.method_1483().tick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(client);
    }

    public static void frame() {
        long start = System.nanoTime();
        float tickDelta = Math.min(1.0f, (start - lastTick) / (float) TICK_NANOS);
        float frameTicks = (start - lastFrame) / (float) TICK_NANOS;
        lastFrame = start;
        class_9779 counter = new class_9779() {
            public float method_60636() { return frameTicks; }

            public float method_60637(boolean ignoreFreeze) { return tickDelta; }
        };
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        class_286.drawn.clear();
        if (client.field_1687 != null && client.field_1724 != null) {
            class_4184 camera = client.field_1773.method_19418();
            camera.method_19321(client.field_1724, tickDelta);
            class_1041 window = client.method_22683();
            Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70), window.method_4489() / (float) window.method_4506(), 0.05f, 1000f);
            Matrix4f position = new Matrix4f().rotationX((float) Math.toRadians(camera.method_19329())).rotateY((float) Math.toRadians(camera.method_19330() + 180));
            WorldRenderContext context = new RenderContext(counter, camera, projection, position);
            // Of Fabric's WorldRenderEvents, only START, AFTER_ENTITIES and LAST fire, in that
            // order. AFTER_SETUP, BEFORE_ENTITIES, AFTER_TRANSLUCENT, END and the others never
            // fire.
            for (WorldRenderEvents.Start listener : WorldRenderEvents.START.listeners) listener.onStart(context);
            class_243 eye = camera.method_19326();
            drawDepth(projection, new Matrix4f(position).translate((float) -eye.field_1352, (float) -eye.field_1351, (float) -eye.field_1350));
            for (WorldRenderEvents.AfterEntities listener : WorldRenderEvents.AFTER_ENTITIES.listeners) listener.afterEntities(context);
            for (WorldRenderEvents.Last listener : WorldRenderEvents.LAST.listeners) listener.onLast(context);
            client.field_1773.field_4012.method_3219(new class_4587(), null, 0xF000F0, 0, 0, null);
            hud = new class_332(window.method_4486(), window.method_4502());
            client.field_1705.method_1753(hud, counter);
        }
        GLFW.glfwSwapBuffers(window);
        GLFW.glfwPollEvents();
        LockSupport.parkNanos(start + 1_000_000_000L / client.method_16009() - System.nanoTime());
    }

    /** The terrain and the entities, other than the camera's own player, into the depth buffer only, as the world renderer leaves them. */
    private static void drawDepth(Matrix4f projection, Matrix4f view) {
        GL11.glColorMask(false, false, false, false);
        GL11.glDepthMask(true);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadMatrixf(projection.get(new float[16]));
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadMatrixf(view.get(new float[16]));
        GL11.glBegin(GL11.GL_QUADS);
        for (class_2338 block : client.field_1687.blocks) cube(new class_238(block.x(), block.y(), block.z(), block.x() + 1, block.y() + 1, block.z() + 1));
        for (class_1297 entity : client.field_1687.entities) {
            if (entity != client.field_1724) cube(entity.method_5829());
        }
        GL11.glEnd();
        GL11.glColorMask(true, true, true, true);
    }

    /** The six faces of a box by their corners; corner bits 1, 2 and 4 pick the maximum x, y and z. */
    private static final int[][] FACES = {{0, 1, 3, 2}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 3, 7, 5}};

    private static void cube(class_238 box) {
        for (int[] face : FACES) {
            for (int corner : face) {
                GL11.glVertex3d((corner & 1) == 0 ? box.field_1323 : box.field_1320, (corner & 2) == 0 ? box.field_1322 : box.field_1325, (corner & 4) == 0 ? box.field_1321 : box.field_1324);
            }
        }
    }

    /** Runs the game loop for the given time, as a player waiting would. */
    public static void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (System.nanoTime() - lastTick >= TICK_NANOS) tick();
            frame();
        }
    }
}
