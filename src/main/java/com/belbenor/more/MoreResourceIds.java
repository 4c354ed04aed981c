/*
 * Integer resource ids for the unregister backgrounds in their disabled and enabled states.
 */
package com.belbenor.more;

public final class MoreResourceIds {
  public static final int unregisterDisabledBackground = 0x7f08007a;

  public static final int unregisterEnabledBackground = 0x7f08007e;
}
