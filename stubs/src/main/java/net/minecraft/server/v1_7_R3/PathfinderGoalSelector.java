// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PathfinderGoalSelector:
// the goal lists b and c that this plugin empties by reflection.
package net.minecraft.server.v1_7_R3;

import java.util.ArrayList;
import java.util.List;

public class PathfinderGoalSelector {
	private List<Object> b = new ArrayList<Object>();
	private List<Object> c = new ArrayList<Object>();
}
