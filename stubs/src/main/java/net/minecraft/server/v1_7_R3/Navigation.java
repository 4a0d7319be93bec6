// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.Navigation: only
// the member this plugin calls.
package net.minecraft.server.v1_7_R3;

public class Navigation {
	private boolean b;

	public void b(boolean flag) {
		b = flag;
	}
}
