/*
 * Empty abstract base that gives the item types a common supertype.
 */
package com.belbenor.main.item;

public abstract class BaseItem {}
