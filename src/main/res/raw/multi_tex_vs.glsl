uniform mat4 mvpMatrix;
attribute vec4 position;
attribute vec2 texCoord;
varying vec2 vTexCoord;

void main() {
    vTexCoord = texCoord;
    gl_Position = mvpMatrix * position;
}
