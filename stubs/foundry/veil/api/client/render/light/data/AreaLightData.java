// Stand-in for Veil's AreaLightData: a light at a position, facing along its orientation.
package foundry.veil.api.client.render.light.data;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3d;

public class AreaLightData extends LightData {
    private final Vector3d position = new Vector3d();
    private final Quaternionf orientation = new Quaternionf();
    /**
     * Size, angle, distance and occlusion are only stored in this stub and nothing reads them,
     * whereas Veil uses them to render the light.
     */
    private final Vector2f size = new Vector2f(1, 1);
    private float angle;
    private float distance = 1.0f;
    private boolean occlusion;

    @Override
    public AreaLightData setColor(float red, float green, float blue) {
        super.setColor(red, green, blue);
        return this;
    }

    @Override
    public AreaLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    public AreaLightData setSize(double x, double y) {
        size.set((float) x, (float) y);
        return this;
    }

    public AreaLightData setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public AreaLightData setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public AreaLightData setOcclusionEnabled(boolean occlusion) {
        this.occlusion = occlusion;
        return this;
    }

    public Vector3d getPosition() { return position; }

    public Quaternionf getOrientation() { return orientation; }

    @Override
    public LightData setTo(class_4184 camera) {
        class_243 pos = camera.method_19326();
        position.set(pos.field_1352, pos.field_1351, pos.field_1350);
        orientation.rotationXYZ((float) Math.toRadians(camera.method_19329()), (float) Math.toRadians(-camera.method_19330()), 0);
        return this;
    }
}
