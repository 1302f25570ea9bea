/*
 * Marks objects whose derived profile data is rebuilt by calling refresh.
 */
package com.fs.starfarer.combat.ai.profile;

/**
 * For things that can recalculate their profile data.
 */
public interface ProfileRefreshable {
	void refresh();
	
}
