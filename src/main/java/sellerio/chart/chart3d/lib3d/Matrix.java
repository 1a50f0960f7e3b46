/*
 * A 3x4 affine transform whose rows x, y and z each hold three linear terms and a translation term
 * ending in o. lookat fills it as a viewing transform, transform applies it to a Vertex, and
 * toQuatenion converts its linear part.
 */
package sellerio.chart.chart3d.lib3d;

public class Matrix
{
	float xx, xy, xz, xo;
	float yx, yy, yz, yo;
	float zx, zy, zz, zo;

	// identity matrix, no translate
	public Matrix()
	{
		xx = 1;
		yy = 1;
		zz = 1;
	}

	/**
	 * With isRow true the three vectors become the rows, otherwise the columns; translation starts
	 * at zero.
	 */
	public Matrix(Vector3D vi, Vector3D vj, Vector3D vk, boolean isRow)
	{
		if (isRow)
		{
			xx = vi.i;
			xy = vi.j;
			xz = vi.k;
			yx = vj.i;
			yy = vj.j;
			yz = vj.k;
			zx = vk.i;
			zy = vk.j;
			zz = vk.k;
		}
		else
		{
			xx = vi.i;
			xy = vj.i;
			xz = vk.i;
			yx = vi.j;
			yy = vj.j;
			yz = vk.j;
			zx = vi.k;
			zy = vj.k;
			zz = vk.k;
		}
		xo = yo = zo = 0;
	}

	public final 
	static float determinant(float xx, float xy, float xz, float yx, float yy, float yz, float zx, float zy, float zz)
	{
		return (xx * (yy * zz - yz * zy) - xy * (yx * zz - yz * zx) + xz * (yx * zy - yy * zx));
	}

	/**
	 * The z row becomes the unit vector from target to observer, the x row is horizontal, and the
	 * y row completes the frame; the observer maps to (0,0,1). Example: observer (0,0,5), target
	 * at the origin gives xx=yy=zz=1 and zo=-4, so 5-4=1.
	 */
	public final void lookat(float obsX, float obsY, float obsZ, float atX, float atY, float atZ)
	{
		float xlen = obsX - atX;
		float ylen = obsY - atY;
		float zlen = obsZ - atZ;
		xz = xlen * xlen + zlen * zlen;
		float len2d;
		if (xz != 0)
		{
			float len = (float)Math.sqrt(xz + ylen * ylen);
			yy = xz;
			len2d = (float)Math.sqrt(xz);
			zo = 1 - len;
			xx = zlen / len2d;
			xy = 0;
			xz = -xlen / len2d;
			zx = xlen / len;
			zy = ylen / len;
			zz = zlen / len;
			len2d *= len;
			yx = -xlen * ylen / len2d;
			yy /= len2d;
			yz = -ylen * zlen / len2d;
		}
		else
		{
			// The observer is straight above or below the target, so y maps onto z with the
			// observer's sign; zo becomes 0.9999 when the observer and target coincide.
			zy = ylen < 0 ? -1 : 1;
			xx = 1;
			yz = -zy;
			xy = yx = zz = zx = yy = zo = 0;
			zo = (float)(1 - Math.sqrt(ylen * ylen));
			if (zo == 1)
				zo = (float)0.9999;
			xz = 0;
		}

		xo = -(xx * atX + xy * atY + xz * atZ);
		yo = -(yx * atX + yy * atY + yz * atZ);
		zo = -(zx * atX + zy * atY + zz * atZ) + zo;
	}

	/**
	 * Puts the vector part in qua[0..2] and the scalar in qua[3], so qua needs four entries. The
	 * branch is chosen by the trace or the largest diagonal term so that the square-root argument
	 * stays positive; translation is ignored.
	 */
	public void toQuatenion(double[] qua)
	{
		double tr = xx + yy + zz;
		if (tr > 0)
		{
			double n5s = Math.sqrt(tr + 1.0);
			qua[3] = n5s * 0.5;
			n5s = 0.5 / n5s;
			qua[0] = (zy - yz) * n5s;
			qua[1] = (xz - zx) * n5s;
			qua[2] = (yx - xy) * n5s;
		}
		else if (yy > xx)
		{
			if (zz > yy)
			{
				double n5s = Math.sqrt(zz - (xx + yy) + 1.0);
				qua[2] = n5s * 0.5;
				n5s = 0.5 / n5s;
				qua[3] = (yx - xy) * n5s;
				qua[0] = (xz + zx) * n5s;
				qua[1] = (yz + zy) * n5s;
			}
			else
			{
				double n5s = Math.sqrt(yy - (zz + xx) + 1.0);
				qua[1] = n5s * 0.5;
				n5s = 0.5 / n5s;
				qua[3] = (xz - zx) * n5s;
				qua[2] = (zy + yz) * n5s;
				qua[0] = (xy + yx) * n5s;
			}
		}
		else if (zz > xx)
		{
			double n5s = Math.sqrt(zz - (xx + yy) + 1.0);
			qua[2] = n5s * 0.5;
			n5s = 0.5 / n5s;
			qua[3] = (yx - xy) * n5s;
			qua[0] = (xz + zx) * n5s;
			qua[1] = (yz + zy) * n5s;
		}
		else
		{
			double n5s = Math.sqrt(xx - (yy + zz) + 1.0);
			qua[0] = n5s * 0.5;
			n5s = 0.5 / n5s;
			qua[3] = (zy - yz) * n5s;
			qua[1] = (yx + xy) * n5s;
			qua[2] = (zx + xz) * n5s;
		}
	}

	public String toString()
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("[" + xo);
		strBuf.append("," + xx + "," + xy + "," + xz + ";");
		strBuf.append("" + yo);
		strBuf.append("," + yx + "," + yy + "," + yz + ";");
		strBuf.append("" + zo);
		strBuf.append("," + zx + "," + zy + "," + zz + "]");
		return strBuf.toString();
	}

	/**
	 * v1 and v2 must be different objects, since v2.x is written before v1.x is read for the y and
	 * z rows.
	 */
	public final void transform(Vertex v1, Vertex v2)
	{
		v2.x = (v1.x * xx + v1.y * xy + v1.z * xz + xo);
		v2.y = (v1.x * yx + v1.y * yy + v1.z * yz + yo);
		v2.z = (v1.x * zx + v1.y * zy + v1.z * zz + zo);
	}

	/**
	 * Adds v to the translation terms, so the shift applies after the linear part.
	 */
	public void translate(Vertex v)
	{
		xo += v.x;
		yo += v.y;
		zo += v.z;
	}
}
