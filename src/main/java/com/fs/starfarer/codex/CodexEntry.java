/*
 * Holds one leaf of the codex tree: a name, a type label, a key, a path, an arbitrary data object,
 * and a link to the CodexCategory that contains it. The key, path and data are fixed at
 * construction. The parent is set by CodexCategory.addEntry, not by the constructor, so it stays
 * null until the entry is added to a category.
 */
package com.fs.starfarer.codex;

public class CodexEntry implements CodexNode
{
  private String name;
  private String type;
  private CodexCategory parent;
  /**
   * Payload of any type; nothing in this class reads or interprets it.
   */
  private final Object data;
  private final String key;
  private final String path;
  
  public CodexEntry(String name, String type, String key, String path, Object data)
  {
    this.type = type;
    this.name = name;
    this.key = key;
    this.path = path;
    this.data = data;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name) { this.name = name; }
  
  public CodexCategory getParent()
  {
    return this.parent;
  }
  
  public void setParent(CodexCategory parent) { this.parent = parent; }
  
  public Object getData() {
    return this.data;
  }
  
  public String getType() {
    return this.type;
  }
  
  public void setType(String type) { this.type = type; }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getPath() { return this.path; }
}
