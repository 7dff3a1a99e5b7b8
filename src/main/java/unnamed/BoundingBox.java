/*
 * Axis-aligned box around a mesh, built from a flat vertex array, with overlap tests against a
 * sphere and a ray. The constructor takes per-axis extremes from the vertices. The sphere test
 * clamps the sphere centre into the box and compares distances. The ray test treats each axis as a
 * slab, takes the latest entry parameter and checks that the point there lies inside the other two
 * slabs.
 */
package unnamed;

import javax.microedition.m3g.Mesh;

public final class BoundingBox {
	public Mesh meshRef;
	public float[] min = new float[3];
	public float[] max = new float[3];

	public BoundingBox(float[] vertices, Mesh mesh) {
		meshRef = mesh;
		float[] extremes = minimaxVertices(vertices);
		min[0] = extremes[0];
		min[1] = extremes[1];
		min[2] = extremes[2];
		max[0] = extremes[3];
		max[1] = extremes[4];
		max[2] = extremes[5];
	}

	/**
	 * The axis comes from index mod 4, and every fourth value is skipped. Example: {1,5,2,1,
	 * -3,0,4,1} gives min (-3,0,2) and max (1,5,4). An empty array leaves min at MAX_VALUE and max
	 * at -MAX_VALUE, which is an inverted box.
	 */
	private static float[] minimaxVertices(float[] vertices) {
		// minX minY minZ maxX maxY maxZ, vertices are read with a stride of 4
		float[] result = new float[6];
		result[0] = Float.MAX_VALUE;
		result[1] = Float.MAX_VALUE;
		result[2] = Float.MAX_VALUE;
		result[3] = -Float.MAX_VALUE;
		result[4] = -Float.MAX_VALUE;
		result[5] = -Float.MAX_VALUE;
		int i;
		float min, max;
		for (i = 0; i < vertices.length; i += 1) {
			if (i % 4 == 0) {
				if ((min = vertices[i]) < result[0])
					result[0] = min;
				if ((max = vertices[i]) > result[3])
					result[3] = max;
			}
			else if (i % 4 == 1) {
				if ((min = vertices[i]) < result[1])
					result[1] = min;
				if ((max = vertices[i]) > result[4])
					result[4] = max;
			}
			else if (i % 4 == 2) {
				if ((min = vertices[i]) < result[2])
					result[2] = min;
				if ((max = vertices[i]) > result[5])
					result[5] = max;
			}
		}
		return result;
	}

	public final boolean intersectsSphere(BoundingSphere s) {
		float[] p;
		p = clampPoint(s.position);
		// Squared distance avoids a square root. A centre inside the box clamps to itself, so the
		// distance is 0. The strict comparison means a sphere that only touches the box is not a
		// hit.
		float distance = (((p[0] - s.position[0]) * (p[0] - s.position[0])) + ((p[1] - s.position[1]) * (p[1] - s.position[1])) + ((p[2] - s.position[2]) * (p[2] - s.position[2])));
		if (distance < s.radius * s.radius) {
			return true;
		}
		return false;
	}

	/**
	 * Each axis is clamped on its own into a new array. Example: a box of 0..2 on every axis and p
	 * (3,1,-1) give (2,1,0).
	 */
	public final float[] clampPoint(float[] p) {
		float[] result = { 0, 0, 0 };
		if (p[0] < min[0])
			result[0] = min[0];
		else if (p[0] > max[0])
			result[0] = max[0];
		else
			result[0] = p[0];
		if (p[1] < min[1])
			result[1] = min[1];
		else if (p[1] > max[1])
			result[1] = max[1];
		else
			result[1] = p[1];
		if (p[2] < min[2])
			result[2] = min[2];
		else if (p[2] > max[2])
			result[2] = max[2];
		else
			result[2] = p[2];
		return result;
	}

	public final boolean intersectsRay(float[] start, float[] dir) {
		// an axis whose slab holds the start keeps 0: a start inside the box is a hit
		float t1 = 0, t2 = 0, t3 = 0, t = 0;
		// On an outside axis, dir is the segment length: a hit needs the face gap to be no larger
		// than dir. If dir is 0 or points away, the method returns before dividing, so there is no
		// division by zero. Example: start x -2, min 0, dir x 4 gives t1 = 0.5; dir x 1 misses.
		if (start[0] < min[0]) {
			if ((t1 = min[0] - start[0]) > dir[0])
				return false;
			t1 /= dir[0];
		}
		else if (start[0] > max[0]) {
			if ((t1 = max[0] - start[0]) < dir[0])
				return false;
			t1 /= dir[0];
		}
		if (start[1] < min[1]) {
			if ((t2 = min[1] - start[1]) > dir[1])
				return false;
			t2 /= dir[1];
		}
		else if (start[1] > max[1]) {
			if ((t2 = max[1] - start[1]) < dir[1])
				return false;
			t2 /= dir[1];
		}
		if (start[2] < min[2]) {
			if ((t3 = min[2] - start[2]) > dir[2])
				return false;
			t3 /= dir[2];
		}
		else if (start[2] > max[2]) {
			if ((t3 = max[2] - start[2]) < dir[2])
				return false;
			t3 /= dir[2];
		}
		// The largest t is where the segment has entered every slab. Example: a box of 0..1, start
		// (-1,0.5,0.5) and dir (2,0,0) give t1 0.5, so which stays 0 and y and z are checked at
		// 0.5.
		int which = 0;
		t = t1;
		if (t2 > t) {
			which = 1;
			t = t2;
		}
		if (t3 > t) {
			which = 2;
			t = t3;
		}
		switch (which) {
		case 0:
			if (start[1] + dir[1] * t < min[1] || start[1] + dir[1] * t > max[1])
				return false;
			if (start[2] + dir[2] * t < min[2] || start[2] + dir[2] * t > max[2])
				return false;
			break;
		case 1:
			if (start[0] + dir[0] * t < min[0] || start[0] + dir[0] * t > max[0])
				return false;
			if (start[2] + dir[2] * t < min[2] || start[2] + dir[2] * t > max[2])
				return false;
			break;
		case 2:
			if (start[0] + dir[0] * t < min[0] || start[0] + dir[0] * t > max[0])
				return false;
			if (start[1] + dir[1] * t < min[1] || start[1] + dir[1] * t > max[1])
				return false;
			break;
		}
		return true;
	}
}
