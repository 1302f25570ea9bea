/*
 * Common view of codex entries and categories, so filters and tree walks can treat both alike.
 */
package com.fs.starfarer.codex;

public abstract interface CodexNode
{
  public abstract String getType();
  
  public abstract String getName();
  
  public abstract String getKey();
  
  public abstract String getPath();
  
  public abstract CodexCategory getParent();
}
