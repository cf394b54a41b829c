package org.camunda.bpm.cockpit.plugin.acm;

import java.util.Collections;
import java.util.Set;

import org.camunda.bpm.cockpit.plugin.spi.impl.AbstractCockpitPlugin;

/**
 * The case management plug-in of Cockpit, found through the plug-in SPI; it only adds resources.
 */
public class AcmPlugin extends AbstractCockpitPlugin {

  /**
   * The plug-in is looked up by this id, and it is also the path segment after plugin/ in the root
   * resource.
   */
  public final static String ID = "acm";

  @Override
  public String getId() {
    return ID;
  }

  @Override
  public Set<Class<?>> getResourceClasses() {
    return Collections.singleton(AcmPluginRootResource.class);
  }
}
