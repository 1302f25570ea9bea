// Stand-in for the game API's base class of intel items.
package com.fs.starfarer.api.impl.campaign.intel;

import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;

public abstract class BaseIntelPlugin implements IntelInfoPlugin {
	public BaseIntelPlugin() {
	}
}
