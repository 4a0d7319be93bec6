// Stand-in for the Bukkit 1.7.9 API type org.bukkit.util.Vector: only the members this plugin calls.
package org.bukkit.util;

public class Vector implements Cloneable {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double lengthSquared() {
		return x * x + y * y + z * z;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public Vector normalize() {
		return multiply(1 / length());
	}

	public double distanceSquared(Vector v) {
		return (x - v.x) * (x - v.x) + (y - v.y) * (y - v.y) + (z - v.z) * (z - v.z);
	}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}

	@Override
	public String toString() {
		// Three decimals each; Bukkit's Vector prints the full doubles.
		return String.format("%.3f,%.3f,%.3f", x, y, z);
	}
}
