// Stand-in for the campaign UI's pending fleet transfer: members moved between two fleet datas,
// undone on cancel and kept on confirm.
package com.fs.starfarer.campaign.ui.fleet;

import com.fs.starfarer.campaign.fleet.FleetData;
import com.fs.starfarer.campaign.fleet.FleetMember;

import java.util.ArrayList;
import java.util.List;

public class FleetTransferHandler {
	private static class Move {
		final FleetMember member;
		final FleetData from, to;
		Move(FleetMember member, FleetData from, FleetData to) {
			this.member = member;
			this.from = from;
			this.to = to;
		}
	}
	private final List<Move> moves = new ArrayList<Move>();

	public void transfer(FleetMember member, FleetData from, FleetData to) {
		from.removeFleetMemberAndCollapseSlot(member);
		to.addFleetMember(member);
		moves.add(new Move(member, from, to));
	}
	public boolean transactionExists() { return !moves.isEmpty(); }
	/** Moves every member back, last move first. */
	public void cancelTransaction() {
		for (int i = moves.size() - 1; i >= 0; i--) {
			Move m = moves.get(i);
			m.to.removeFleetMemberAndCollapseSlot(m.member);
			m.from.addFleetMember(m.member);
		}
		moves.clear();
	}
	public void confirmTransaction() {
		moves.clear();
	}
}
