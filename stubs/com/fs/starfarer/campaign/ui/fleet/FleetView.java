// Stand-in for the campaign UI's grid of fleet member icons: a grid sized to the member slots,
// each member's cell, and the member under the mouse.
package com.fs.starfarer.campaign.ui.fleet;

import com.fs.starfarer.campaign.fleet.FleetData;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.ui.ScreenPanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FleetView extends ScreenPanel {
	private final FleetData data;
	private final float cellSize;
	private int columns = 1;
	private int rows;
	private final Map<FleetMember, int[]> cells = new HashMap<FleetMember, int[]>();
	private FleetMember mousedOver;

	public FleetView(FleetData data, float cellSize) {
		this.data = data;
		this.cellSize = cellSize;
	}
	public FleetData getData() { return data; }
	public int getColumns() { return columns; }
	public int getRows() { return rows; }
	/** As many columns as fit the width, and enough rows for every slot. */
	public void updateGridSize() {
		columns = Math.max(1, (int) (getWidth() / cellSize));
		int slots = data == null ? 0 : data.getMembersNoSync().size();
		rows = (slots + columns - 1) / columns;
	}
	/** Each member takes the cell of its slot. */
	public void updatePositions() {
		cells.clear();
		if (data == null) return;
		List<FleetMember> members = data.getMembersNoSync();
		for (int i = 0; i < members.size(); i++) {
			if (!members.get(i).isNull()) cells.put(members.get(i), new int[] {i % columns, i / columns});
		}
	}
	public int[] getCell(FleetMember member) { return cells.get(member); }
	public FleetMember getMousedOverFleetMember() { return mousedOver; }
	public void setMousedOverFleetMember(FleetMember member) { mousedOver = member; }
}
