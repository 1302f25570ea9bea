// Stand-in for the refit screen's editor of one member's variant.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.loading.specs.HullVariantSpec;

public class RefitEditor {
	private HullVariantSpec variant;
	public HullVariantSpec getVariant() { return variant; }
	public void setVariant(HullVariantSpec variant) { this.variant = variant; }
}
