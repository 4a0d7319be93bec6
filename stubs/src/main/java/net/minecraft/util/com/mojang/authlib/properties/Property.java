// Stand-in for the authlib class bundled with CraftBukkit 1.7.9,
// net.minecraft.util.com.mojang.authlib.properties.Property: a named, signed value.
package net.minecraft.util.com.mojang.authlib.properties;

public class Property {
	private final String name, value, signature;

	public Property(String name, String value, String signature) {
		this.name = name;
		this.value = value;
		this.signature = signature;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getSignature() {
		return signature;
	}
}
