precision mediump float;
uniform sampler2D texture0;
uniform sampler2D texture1;
varying vec2 vTexCoord;

void main() {
    gl_FragColor = vec4(texture2D(texture0, vTexCoord).rgb, texture2D(texture1, vTexCoord).r);
}
