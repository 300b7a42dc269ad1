precision mediump float;

uniform sampler2D u_TextureUnit;
uniform float u_Alpha;

varying vec3 v_Color;
varying float v_Rotation;

void main() {
    vec2 p = gl_PointCoord - vec2(0.5);
    float c = cos(v_Rotation);
    float s = sin(v_Rotation);
    vec2 uv = vec2(c * p.x - s * p.y, s * p.x + c * p.y) + vec2(0.5);
    vec4 texel = texture2D(u_TextureUnit, uv);
    gl_FragColor = vec4(v_Color * texel.rgb, texel.a * u_Alpha);
}
