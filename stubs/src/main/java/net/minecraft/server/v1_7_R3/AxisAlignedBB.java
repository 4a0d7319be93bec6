// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.AxisAlignedBB:
// a box from (a, b, c) to (d, e, f).
package net.minecraft.server.v1_7_R3;

public class AxisAlignedBB {
	public double a, b, c, d, e, f;

	void set(double a, double b, double c, double d, double e, double f) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.f = f;
	}
}
