#version 150

uniform sampler2D DiffuseSampler0;

uniform float Time;
uniform float GameTime;
uniform float MouseSwayX;
uniform float MouseSwayY;
uniform float MouseVelX;
uniform float MouseVelY;
uniform float MoveShakeX;
uniform float MoveShakeY;
uniform float ImpactIntensity;
uniform float CameraTilt;
uniform float CameraPanY;
uniform float CornerSwayX;
uniform float CornerSwayY;
uniform float Noise;
uniform float Grain;
uniform float NoiseIntensity;

in vec2 texCoord;

out vec4 fragColor;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    // Zoom in a little so the shifted image keeps the screen edges covered.
    vec2 p = (texCoord - 0.5) * 0.85;
    float a = CameraTilt * 0.1;
    p = mat2(cos(a), sin(a), -sin(a), cos(a)) * p;
    p += (vec2(MouseSwayX, MouseSwayY) + vec2(MoveShakeX, MoveShakeY)) * 0.5;
    p += vec2(CornerSwayX, CornerSwayY) * dot(p, p);
    p += vec2(CameraPanY + MouseVelX, MouseVelY) * 0.1;
    vec4 color = texture(DiffuseSampler0, clamp(p + 0.5, 0.0, 1.0));

    color.rgb *= 1.0 - 0.6 * clamp(ImpactIntensity, 0.0, 1.0);
    float n = hash(texCoord * 1000.0 + vec2(Noise, Grain) * 100.0 + fract(Time + GameTime)) - 0.5;
    color.rgb += n * 0.15 * NoiseIntensity;
    fragColor = color;
}
