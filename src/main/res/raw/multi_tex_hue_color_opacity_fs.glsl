precision mediump float;
uniform sampler2D texture0;
uniform sampler2D texture1;
uniform vec3 hueColor;
uniform float opacity;
varying vec2 vTexCoord;

void main() {
    vec3 rgb = texture2D(texture0, vTexCoord).rgb * hueColor;
    gl_FragColor = vec4(rgb, texture2D(texture1, vTexCoord).r * opacity);
}
