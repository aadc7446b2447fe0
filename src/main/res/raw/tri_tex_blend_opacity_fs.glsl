precision mediump float;
// texture0 = alpha map, texture1 = from colour, texture2 = to colour
uniform sampler2D texture0;
uniform sampler2D texture1;
uniform sampler2D texture2;
uniform float transitionFactor;
uniform vec3 hueColor;
uniform float opacity;
varying vec2 vTexCoord;

void main() {
    vec3 rgb = mix(texture2D(texture1, vTexCoord), texture2D(texture2, vTexCoord), transitionFactor).rgb * hueColor;
    gl_FragColor = vec4(rgb, texture2D(texture0, vTexCoord).r * opacity);
}
