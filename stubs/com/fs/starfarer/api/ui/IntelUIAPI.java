// Stand-in for the game API's intel screen.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;

public interface IntelUIAPI {
	public void updateUIForItem(IntelInfoPlugin plugin);
}
