// Stand-in for the command screen's tag panel callback.
package com.fs.starfarer.campaign.command;

public interface TagPanelListener {
	public void tagsChanged(TagPanel tags);
}
