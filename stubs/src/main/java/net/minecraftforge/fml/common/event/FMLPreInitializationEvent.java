package net.minecraftforge.fml.common.event;

/** Stand-in for 1.12 Forge's first loading event. */
public final class FMLPreInitializationEvent {
}
