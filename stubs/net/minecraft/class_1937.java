// Stand-in for Minecraft 1.21.1 class_1937 (World): a set of solid blocks and a list of entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class class_1937 {
    private final class_5321<class_1937> key;
    public final boolean field_9236;
    public final Set<class_2338> blocks = new HashSet<>();
    public final List<class_1297> entities = new ArrayList<>();

    public class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() { return key; }

    public List<? extends class_1657> method_18456() {
        return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return entities.stream().filter(e -> e != except && e.method_5829().method_994(box) && predicate.test(e)).toList();
    }

    /** Walks the ray voxel by voxel and stops at the first solid block. */
    public class_3965 method_17742(class_3959 context) {
        double[] p = {context.start.field_1352, context.start.field_1351, context.start.field_1350};
        double[] d = {context.end.field_1352 - p[0], context.end.field_1351 - p[1], context.end.field_1350 - p[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] delta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(p[i]);
            step[i] = d[i] > 0 ? 1 : -1;
            delta[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            next[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : (d[i] > 0 ? cell[i] + 1 - p[i] : p[i] - cell[i]) * delta[i];
        }
        double t = 0;
        while (t <= 1) {
            // Every block in the set counts as a full cube; Minecraft tests each block's own
            // shape, and the hit here carries no side or block position.
            if (blocks.contains(new class_2338(cell[0], cell[1], cell[2]))) {
                return new class_3965(new class_243(p[0] + d[0] * t, p[1] + d[1] * t, p[2] + d[2] * t), false);
            }
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[i];
            cell[i] += step[i];
            next[i] += delta[i];
        }
        return new class_3965(context.end, true);
    }
}
