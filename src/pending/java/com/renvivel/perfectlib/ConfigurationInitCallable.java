/*
 * Defers PerfectLib.initFromConfiguration until call() runs, binding one Configuration at creation
 * so that initialization starts only when invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ConfigurationInitCallable implements Callable {

  private final Configuration configuration;


  private ConfigurationInitCallable(Configuration configuration) {
    this.configuration = configuration;
  }


  public static Callable create(Configuration configuration) {
    return new ConfigurationInitCallable(configuration);
  }


  @Override
  public Object call() throws Exception {
    // Exceptions thrown during initialization escape call() unchanged.
    return PerfectLib.initFromConfiguration(configuration);
  }

}
