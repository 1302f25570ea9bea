// Stand-in for the map view hosting the map icons: its modes, scale factor, place, map tab, and a
// LabelPlacer over its icons for which side each label goes.
package com.fs.starfarer.coreui.map;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.ui.UIComponent;

import java.util.HashMap;
import java.util.Map;

public class IndicatorSprite extends UIComponent {
	/** Whether radar mode draws jump points as radar circles. */
	public static boolean RADAR_CIRCLES = true;

	private boolean radarMode;
	private boolean starscapeMode;
	private float factor = 1f;
	private UIComponent mapTab;
	private final LabelPlacer placer;
	private final Map<MapEntity, LabelPlacer.EntityPosition> positions = new HashMap<MapEntity, LabelPlacer.EntityPosition>();

	public IndicatorSprite(float width, float height) {
		setSize(width, height);
		placer = new LabelPlacer(width, height);
	}
	public boolean isRadarMode() { return radarMode; }
	public void setRadarMode(boolean radarMode) { this.radarMode = radarMode; }
	public boolean isStarscapeMode() { return starscapeMode; }
	public void setStarscapeMode(boolean starscapeMode) { this.starscapeMode = starscapeMode; }
	public float getFactor() { return factor; }
	public void setFactor(float factor) { this.factor = factor; }
	public UIComponent getMapTab() { return mapTab; }
	public void setMapTab(UIComponent mapTab) { this.mapTab = mapTab; }

	/** Shows the icon and lets the label placer weigh it. */
	public void addEntity(MapEntity entity) {
		LabelPlacer.EntityPosition pos = new LabelPlacer.EntityPosition(entity);
		positions.put(entity, pos);
		placer.getEntities().add(pos);
	}
	public Alignment getTextAlignmentFor(MapEntity entity) {
		LabelPlacer.EntityPosition pos = positions.get(entity);
		if (pos == null) pos = new LabelPlacer.EntityPosition(entity);
		return placer.getAlignment(pos);
	}
}
