// Stands in for the loader's mixin service bootstrap: names our service, nothing to prepare.
package host.agent;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class HostServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "Host"; }
    @Override public String getServiceClassName() { return "host.agent.HostMixinService"; }
    @Override public void bootstrap() {}
}
