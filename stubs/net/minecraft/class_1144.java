// Stand-in for Minecraft 1.21.1 class_1144 (SoundManager): finds each id in assets/<ns>/sounds.json and
// its .ogg file on the class path; nothing is heard. A sound that does not loop is over at the next tick.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");
    public final List<class_1113> played = new ArrayList<>();
    public final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        class_2960 id = sound.method_4775();
        if (!exists(id)) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        LOGGER.info("Playing sound {}{}", id, sound.method_4787() ? " (looping)" : "");
        played.add(sound);
        playing.add(sound);
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) LOGGER.info("Stopped sound {}", sound.method_4775());
    }

    public boolean method_4877(class_1113 sound) { return playing.contains(sound); }

    /**
     * Every sound that does not loop ends here at once, whatever its length; Minecraft keeps it
     * until its audio finishes.
     */
    public void tick() { playing.removeIf(sound -> !sound.method_4787()); }

    private static boolean exists(class_2960 id) {
        try (InputStream in = class_1144.class.getResourceAsStream("/assets/" + id.method_12836() + "/sounds.json")) {
            if (in == null) return false;
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only an entry whose first sound is a plain string is found; Minecraft also accepts
            // object entries in that array.
            Matcher m = Pattern.compile(Pattern.quote("\"" + id.method_12832() + "\"") + "\\s*:\\s*\\{\\s*\"sounds\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
            if (!m.find()) return false;
            String[] file = m.group(1).split(":", 2);
            String path = file.length == 2 ? "/assets/" + file[0] + "/sounds/" + file[1] : "/assets/minecraft/sounds/" + file[0];
            return class_1144.class.getResource(path + ".ogg") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
