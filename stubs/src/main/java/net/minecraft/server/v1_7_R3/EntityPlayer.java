// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntityPlayer:
// a named player with its connection. Its client moves it, so its tick leaves it where it is.
package net.minecraft.server.v1_7_R3;

public class EntityPlayer extends EntityHuman {
	public final PlayerConnection playerConnection = new PlayerConnection();
	private final String name;

	public EntityPlayer(World world, String name) {
		super(world);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void h() {
	}
}
