/*
 * Forms the inner nodes of the codex tree, owning ordered lists of entries and child categories
 * plus a set of filters that narrow what is shown. Adding an entry or subcategory through this
 * class also sets its parent back-link, which is what getParent follows up the tree. The filtered
 * getters never change the stored lists; they build the reduced view again on each call.
 */
package com.fs.starfarer.codex;

import java.util.ArrayList;
import java.util.List;

public class CodexCategory implements CodexNode
{
  private String name;
  private List<CodexEntry> entries = new ArrayList<CodexEntry>();
  private List<CodexCategory> subcategories = new ArrayList<CodexCategory>();
  private List<CodexFilter> filters = new ArrayList<CodexFilter>();
  private CodexCategory parent;
  
  public CodexCategory(String name) {
    this.name = name;
  }
  
  public CodexCategory() {}
  
  public CodexCategory getParent() { return this.parent; }
  
  /**
   * The only way to attach a child category, since setParent is private. Adding the same category
   * twice lists it twice.
   */
  public void addSubcategory(CodexCategory subcategory) {
    subcategory.setParent(this);
    this.subcategories.add(subcategory);
  }
  
  private void setParent(CodexCategory parent) {
    this.parent = parent;
  }
  
  public void addEntry(CodexEntry entry) {
    entry.setParent(this);
    this.entries.add(entry);
  }
  
  public void addFilter(CodexFilter filter) {
    this.filters.add(filter);
  }
  
  public List<CodexFilter> getFilters() {
    return this.filters;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name) { this.name = name; }
  
  public List<CodexEntry> getEntries()
  {
    return this.entries;
  }
  
  public List<CodexCategory> getSubcategories() {
    return this.subcategories;
  }
  
  /**
   * Combines filters as an AND across groups and an OR within a group. With filters A and B in
   * group 0 and C in group 1, an entry survives when it matches (A or B) and C. Filters in any
   * group other than 0 or 1 are never consulted.
   */
  public List<CodexEntry> getFilteredEntries()
  {
    // With no filters the live list is returned, so a caller that modifies it changes the category
    // itself.
    if (this.filters.isEmpty()) {
      return this.entries;
    }
    
    // A copy, so retainAll below never alters the stored entries.
    List<CodexEntry> result = new ArrayList<CodexEntry>(this.entries);
    
    // Each filter group (0 and 1) keeps only the entries matched by one of its active filters.
    for (int i = 0; i < 2; i++) {
      List<CodexEntry> passed = new ArrayList<CodexEntry>();
      boolean required = false;
      for (CodexFilter filter : this.filters) {
        if (filter.getGroup() != i) {
          continue;
        }
        required = true;
        if (!filter.isRequired()) {
          continue;
        }
        for (CodexEntry entry : this.entries) {
          if (!filter.matches(entry)) {
            continue;
          }
          passed.add(entry);
        }
        
      }
      
      // Set by any filter in the group, so a group with no filters leaves the result unchanged.
      if (required) {
        result.retainAll(passed);
      }
    }
    
    return result;
  }
  
  /**
   * Applies the same group rules as getFilteredEntries, but passes each child category to the
   * filters.
   */
  public List<CodexCategory> getFilteredSubcategories() {
    if (this.filters.isEmpty()) {
      return this.subcategories;
    }
    
    List<CodexCategory> result = new ArrayList<CodexCategory>(this.subcategories);
    
    // Each filter group (0 and 1) keeps only the subcategories matched by one of its active filters.
    for (int i = 0; i < 2; i++) {
      List<CodexCategory> passed = new ArrayList<CodexCategory>();
      boolean required = false;
      for (CodexFilter filter : this.filters) {
        if (filter.getGroup() != i) {
          continue;
        }
        required = true;
        if (!filter.isRequired()) {
          continue;
        }
        for (CodexCategory cat : this.subcategories) {
          if (!filter.matches(cat)) {
            continue;
          }
          passed.add(cat);
        }
        
      }
      
      if (required) {
        result.retainAll(passed);
      }
    }
    
    return result;
  }
  
  public String getType() {
    return "Category";
  }
  
  /**
   * Key and path both fall back to the name, so two categories with the same name share them.
   */
  public String getKey()
  {
    return this.name;
  }
  
  public String getPath() { return this.name; }
}
