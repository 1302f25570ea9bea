/*
 * Common view of codex entries and categories, so filters and tree walks can treat both alike.
 */
package com.fs.starfarer.codex;

public interface CodexNode
{
  public String getType();
  
  public String getName();
  
  public String getKey();
  
  public String getPath();
  
  public CodexCategory getParent();
}
