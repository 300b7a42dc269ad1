precision mediump float;

uniform sampler2D u_TextureUnit;
uniform float u_Alpha;

varying vec2 v_TextureCoordinates;

void main() {
    vec4 color = texture2D(u_TextureUnit, v_TextureCoordinates);
    gl_FragColor = vec4(color.rgb, color.a * u_Alpha);
}
