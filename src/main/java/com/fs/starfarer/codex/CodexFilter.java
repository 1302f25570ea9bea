/*
 * Base for a codex search filter. Subclasses decide in matches whether a node passes. The text,
 * the required flag and the group number tell CodexCategory how to combine this filter with
 * others. Only groups 0 and 1 are consulted there, and a filter whose required flag is false is
 * skipped.
 */
package com.fs.starfarer.codex;

public abstract class CodexFilter
{
  private int group = 0;
  private boolean required = true;
  private String text;
  
  /**
   * Leaves the group at its default of 0.
   */
  public CodexFilter(String text, boolean required) {
    this.text = text;
    this.required = required;
  }
  
  public CodexFilter(String text, boolean required, int group) {
    this.group = group;
    this.required = required;
    this.text = text;
  }
  
  public int getGroup() { return this.group; }
  
  public boolean isRequired() {
    return this.required;
  }
  
  public void setRequired(boolean required) { this.required = required; }
  
  public String getText() {
    return this.text;
  }
  
  public void setText(String text) { this.text = text; }
  
  public abstract boolean matches(CodexNode node);
}
