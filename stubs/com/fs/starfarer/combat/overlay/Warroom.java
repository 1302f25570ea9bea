// Stand-in for the war room, the battle's tactical map: while shown it draws the battle zoomed out
// under the player's fog, with one icon per ship and battle objective, their labels, pings, the
// selection brackets and a tooltip for the icon under the pointer; clicks select icons and order
// the selected fleet member's battle group.
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.font.Font;
import com.fs.starfarer.api.input.InputEventType;
import com.fs.starfarer.combat.BattleGroup;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.FleetOrder;
import com.fs.starfarer.combat.FleetOrder.OrderType;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.BattlefieldWaypoint;
import com.fs.starfarer.combat.tasks.CombatTask.CombatTaskType;
import com.fs.starfarer.combat.tasks.CombatTaskCompatibility;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.util.input.InputEvent;
import com.fs.starfarer.util.input.InputEventList;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class Warroom {

	/** Something the combat view can follow. */
	public static interface Followable {
		Vector2f getLocation();
	}

	private IconManager iconManager = new IconManager();
	private PingManager pingManager = new PingManager();
	private SelectionOverlay selection = new SelectionOverlay(iconManager);
	private TaskTooltipPanel tooltip;
	private boolean showing;
	private float zoom = 0.075f;

	public void addObjective(BattleObjective objective) {
		iconManager.addIcon(objective, new ObjectiveMarker(objective));
	}

	public IconManager getIconManager() { return iconManager; }
	public PingManager getPingManager() { return pingManager; }
	public SelectionOverlay getSelection() { return selection; }
	public TaskTooltipPanel getTooltip() { return tooltip; }
	public float getZoom() { return zoom; }
	public void setZoom(float zoom) { this.zoom = zoom; }
	public boolean isShowing() { return showing; }
	public void show() { showing = true; }
	public void hide() { showing = false; }

	public void advance(float amount) {
		if (!showing) return;
		iconManager.advance(amount);
		pingManager.advance(amount);
		selection.update(amount);
	}

	/**
	 * The frame's pointer and clicks, in the screen units of a screen of the given size whose centre
	 * is the map's: a left click selects the icon under it (an objective as a task) or, on empty map,
	 * clears the selection; a right click orders the selected fleet members' groups; the icon under
	 * the pointer gets a tooltip.
	 */
	public void processInput(InputEventList events, float width, float height) {
		if (!showing) return;
		for (InputEvent event : events) {
			Vector2f loc = new Vector2f((event.getX() - width / 2f) / zoom, (event.getY() - height / 2f) / zoom);
			MapEntity icon = getIconAt(loc);
			if (event.isLMBDownEvent()) {
				if (icon == null) selection.clearSelection();
				else if (icon.getEntity() instanceof BattleObjective) selection.selectTask((BattleObjective) icon.getEntity(), true);
				else selection.setSelected(icon, true);
			} else if (event.isRMBDownEvent()) {
				giveOrder(icon, loc);
			} else if (event.getEventType() == InputEventType.MOUSE_MOVE) {
				tooltip = createTooltip(icon, event.getX(), event.getY());
			}
		}
	}

	/** The selectable icon nearest the map point within its screen radius, or null. */
	private MapEntity getIconAt(Vector2f loc) {
		MapEntity found = null;
		float best = Float.MAX_VALUE;
		for (MapEntity icon : iconManager.getIcons().values()) {
			float d = Utils.getDistance(icon.getLocation(), loc) * zoom;
			if (icon.isSelectable() && d <= icon.computeScreenRadius(zoom) && d < best) {
				found = icon;
				best = d;
			}
		}
		return found;
	}

	private static BattleGroup getGroupOf(CombatFleetMember member) {
		return CombatEngine.getInstance().getFleetManager(member.getShip().getOriginalOwner()).getGroupManager().getGroupOf(member);
	}

	/**
	 * CAPTURE an objective, ATTACK an enemy ship, MOVE to a point of empty map, each where the task it
	 * stands for is allowed and a command point is left: the order replaces the group's orders and is
	 * pinged on the map.
	 */
	private void giveOrder(MapEntity icon, Vector2f loc) {
		CombatFleetMember target = icon == null ? null : IconManager.getFleetMemberForIcon(icon);
		for (CombatFleetMember member : selection.getSelectedFleetMembers()) {
			BattleGroup group = getGroupOf(member);
			if (group == null) continue;
			int owner = member.getOwner();
			FleetOrder order = null;
			if (icon != null && icon.getEntity() instanceof BattleObjective) {
				BattleObjective objective = (BattleObjective) icon.getEntity();
				if (CombatTaskCompatibility.isAllowed(owner, objective, CombatTaskType.CAPTURE)) order = new FleetOrder(group, OrderType.CAPTURE, objective);
			} else if (target != null) {
				if (CombatTaskCompatibility.isAllowed(owner, target, CombatTaskType.ENGAGE)) order = new FleetOrder(group, OrderType.ATTACK, target);
			} else if (icon == null && CombatTaskCompatibility.isAllowed(owner, new BattlefieldWaypoint("", loc, owner), CombatTaskType.RECON)) {
				order = new FleetOrder(group, OrderType.MOVE, loc);
			}
			if (order == null || !CombatEngine.getInstance().getFleetManager(group.getFleetId()).getOrderManager().hasRemaining()) continue;
			group.clearOrders();
			group.giveOrder(order);
			if (order.getType() == OrderType.ATTACK) pingManager.addShipTarget(target.getShip());
			else pingManager.addPing(new TaskOrder(TaskOrder.TaskType.MOVE_TO_LOCATION, order.getTargetLocation()));
		}
	}

	/** The tooltip at the pointer for an objective, or for a fleet member with its group's current order. */
	private TaskTooltipPanel createTooltip(MapEntity icon, float x, float y) {
		CombatFleetMember member = icon == null ? null : IconManager.getFleetMemberForIcon(icon);
		TaskTooltipPanel panel = new TaskTooltipPanel();
		if (icon != null && icon.getEntity() instanceof BattleObjective) {
			panel.syncWith((BattleObjective) icon.getEntity());
		} else if (member != null) {
			panel.syncWith(member);
			BattleGroup group = getGroupOf(member);
			if (group != null && group.getCurrentOrder() != null) {
				TextLabel order = new TextLabel(group.getCurrentOrder().getDescription(), "graphics/fonts/victor14.fnt");
				order.autoSize();
				panel.add(order).inBL(0, 0);
			}
		} else {
			return null;
		}
		panel.getPosition().setLocation(x + 15, y + 15);
		return panel;
	}

	/** Draws the map centred on the screen of the given size, in screen units. */
	public void render(float width, float height) {
		if (!showing) return;
		GL11.glPushMatrix();
		GL11.glTranslatef(width / 2f, height / 2f, 0);
		FogOfWarGrid fog = CombatEngine.getInstance().getPlayerPOVFog();
		if (fog != null) fog.renderForWarroom(null, zoom, 1f);
		GL11.glColorMask(true, true, true, true);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		iconManager.render(zoom, 1f);
		// the objectives' names and task titles, where their label pass placed them
		for (MapEntity icon : iconManager.getIcons().values()) {
			if (!(icon instanceof BaseMapEntity) || ((BaseMapEntity) icon).getPanel() == null) continue;
			((BaseMapEntity) icon).getPanel().getTitleText().draw();
			((BaseMapEntity) icon).getPanel().getSubtitleText().draw();
		}
		selection.render(zoom, 1f);
		pingManager.render(zoom, 1f, 1f);
		GL11.glPopMatrix();
		if (tooltip != null) renderText(tooltip);
	}

	/** Draws the panel's text labels (the UI framework draws none), each line down from the label's top left. */
	private static void renderText(UIComponent c) {
		if (c instanceof ScreenPanel) {
			for (UIComponent child : ((ScreenPanel) c).getChildrenCopy()) renderText(child);
		}
		if (!(c instanceof TextLabel)) return;
		TextLabel label = (TextLabel) c;
		com.fs.graphics.text.TextLabel line = new com.fs.graphics.text.TextLabel(new Font(label.getFont(), label.getLineHeight()));
		line.setColor(label.getColor());
		for (int i = 0; i < label.getLines().size(); i++) {
			line.setText(label.getLines().get(i));
			line.draw(label.getX(), label.getY() + label.getHeight() - i * label.getLineHeight());
		}
	}
}
