#version 150

out vec2 texCoord;

// Full-screen triangle from gl_VertexID; Veil draws the screen quad without vertex data.
void main() {
    vec2 pos = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
    texCoord = pos;
    gl_Position = vec4(pos * 2.0 - 1.0, 0.0, 1.0);
}
