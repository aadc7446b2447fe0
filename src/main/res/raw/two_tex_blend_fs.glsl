precision mediump float;
uniform sampler2D texture0;
uniform sampler2D texture1;
uniform float transitionFactor;
varying vec2 vTexCoord;

void main() {
    gl_FragColor = mix(texture2D(texture0, vTexCoord), texture2D(texture1, vTexCoord), transitionFactor);
}
