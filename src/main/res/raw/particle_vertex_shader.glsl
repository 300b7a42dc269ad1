uniform mat4 u_Matrix;

attribute vec4 a_Position;
attribute vec3 a_Direction;
attribute vec3 a_Color;
attribute float a_Size;
attribute float a_Rotation;

varying vec3 v_Color;
varying float v_Rotation;

void main() {
    v_Color = a_Color * clamp(a_Direction, 0.0, 1.0);
    v_Rotation = radians(a_Rotation);
    gl_Position = u_Matrix * a_Position;
    gl_PointSize = a_Size;
}
