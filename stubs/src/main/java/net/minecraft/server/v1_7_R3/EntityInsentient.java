// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntityInsentient:
// goal selectors, navigation, custom name and leash holder.
package net.minecraft.server.v1_7_R3;

public abstract class EntityInsentient extends EntityLiving {
	protected PathfinderGoalSelector goalSelector = new PathfinderGoalSelector();
	protected PathfinderGoalSelector targetSelector = new PathfinderGoalSelector();
	private final Navigation navigation = new Navigation();
	private String customName = "";
	private Entity leashHolder;

	public EntityInsentient(World world) {
		super(world);
	}

	public Navigation getNavigation() {
		return navigation;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
	}

	/**
	 * Ignores sendPacket; the server class then sends clients a leash packet.
	 */
	public void setLeashHolder(Entity holder, boolean sendPacket) {
		leashHolder = holder;
	}

	/** The custom name where one is set. */
	@Override
	public String getName() {
		return customName.isEmpty() ? super.getName() : customName;
	}
}
