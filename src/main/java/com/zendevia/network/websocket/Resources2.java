/*
 * Nothing is declared here besides a private constructor that prevents outside instantiation.
 */
package com.zendevia.network.websocket;

public final class Resources2 {
  private Resources2() {
  }
}
