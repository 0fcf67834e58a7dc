/*
 * Empty lifecycle hooks: preInit and init do nothing here.
 */
package local.medievalmusic;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class CommonProxy {
    public void preInit(FMLPreInitializationEvent event) {}

    public void init() {}
}
