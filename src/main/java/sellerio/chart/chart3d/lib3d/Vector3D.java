package sellerio.chart.chart3d.lib3d;

/**
 * A direction in world space.
 */
public class Vector3D
{
  public float i;
  public float j;
  public float k;

  public Vector3D()
  {
  }

  /**
   * With normalize set, the vector is scaled to unit length.
   */
  public Vector3D(float i, float j, float k, boolean normalize)
  {
    this.i = i;
    this.j = j;
    this.k = k;
    if (normalize)
      norm();
  }

  /** Sets this vector to the one from v1 to v2. */
  final void buildVector(Vertex v1, Vertex v2)
  {
    i = v2.x - v1.x;
    j = v2.y - v1.y;
    k = v2.z - v1.z;
  }

  /** Replaces this vector with its cross product with v. */
  final void cross(Vector3D v)
  {
    float ci = j * v.k - k * v.j;
    float cj = k * v.i - i * v.k;
    float ck = i * v.j - j * v.i;
    i = ci;
    j = cj;
    k = ck;
  }

  final float dot(Vector3D v)
  {
    return i * v.i + j * v.j + k * v.k;
  }

  /** Scales this vector to unit length; a zero vector stays zero. */
  final void norm()
  {
    float len = (float)Math.sqrt(i * i + j * j + k * k);
    if (len != 0.0F)
    {
      i /= len;
      j /= len;
      k /= len;
    }
  }
}
