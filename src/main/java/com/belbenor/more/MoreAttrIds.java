/*
 * Integer attribute ids for the page enter and exit animations.
 */
package com.belbenor.more;

public final class MoreAttrIds {
  public static final int pageEnterAnim = 0x7f010037;

  public static final int pageExitAnim = 0x7f01003a;
}
