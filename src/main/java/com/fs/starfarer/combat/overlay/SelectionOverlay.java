/*
 * Tracks which map icons are selected in the combat overlay and draws corner brackets and
 * control-group numbers around them. Entries live in one of two lists: selected, which every query
 * reads, and fading, which holds dropped entries until their fader reaches zero. Selection calls
 * move entries between the lists and toggle icon activity. update advances every fader and drops
 * selected entries whose icon key has left the IconManager's map. render draws both lists, so a
 * removed selection's brackets shrink away instead of vanishing.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.text.StringRenderer;
import com.fs.graphics.TextureLoader;
import com.fs.graphics.Texture;
import com.fs.graphics.util.Fader;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.tasks.CombatTask;
import com.fs.starfarer.renderers.ArcRenderer;

import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectionOverlay
{
    /**
     * One selected or fading icon with its own fade and labels, plus the fleet member used for the
     * control-group lookup, which is set only for player-owned icons.
     */
    private class SelectionEntry
    {
        private MapEntity icon;
        private Fader fader = new Fader(0f, 0.1f, 0.1f);
        private StringRenderer groupLabel;
        private StringRenderer assignLabel;
        private CombatFleetManager.CombatFleetMember fleetMember = null;

        private float animationTime = 0f;

        public SelectionEntry(MapEntity icon)
        {
            this.icon = icon;

            groupLabel = new StringRenderer("", "graphics/fonts/victor14.fnt");
            groupLabel.setColor(AllyColors.labelColor);

            assignLabel = new StringRenderer("", "graphics/fonts/victor14.fnt");
            assignLabel.setColor(AllyColors.labelColor);
            assignLabel.setText("free assign");

            if (icon.getOwner() == CombatEngine.getInstance().getPlayerId())
            {
                fleetMember = IconManager.getFleetMemberForIcon(icon);
            }
        }

        public void update(float amount)
        {
            fader.advance(amount);

            animationTime += amount * 100f;
        }

        public void draw(float zoom, float alpha, boolean hostile)
        {
            MapEntity icon = this.icon;
            if (icon == null)
            {
                return;
            }

            // Icons not flagged as selected are drawn only where the player's fog of war reveals
            // their location.
            if (!icon.isSelected() && !CombatEngine.getInstance().getPlayerPOVFog().isVisible(icon.getLocation()))
            {
                return;
            }

            Vector2f loc = icon.getLocation();

            float x = loc.x * zoom;
            float y = loc.y * zoom;

            // Rounding snaps the bracket center to whole screen units.
            x = Math.round(x);
            y = Math.round(y);

            float thickness = 2f;

            // Bracket size grows with the fade: for a screen radius of 20, brightness 0.25 gives
            // 15 + 20 * 0.5 * 2 = 35, full brightness gives 55, and a fully faded entry collapses
            // to the base of 15.
            float size = 15f + (float) Math.round(icon.computeScreenRadius(zoom)) * (float) Math.sqrt(fader.getBrightness()) * 2f;
            // Each horizontal arm is a quarter of the bracket size, for example 13.75 of 55.
            float len = 0.25f;

            float alpha2 = 0.5f;
            float f = fader.getBrightness();

            Color c = AllyColors.bracketColor;

            // corner brackets: short horizontal arms plus a full vertical side on each edge
            float l = size * len;
            float thick = thickness;
            // The horizontal arms pass f, f * alpha2 and 0 where the vertical sides pass f three
            // times, so arms and sides get different values from the same fader.
            ArcRenderer.renderLine(brackets, x - size / 2, y + size / 2, x - size / 2 + l, y + size / 2, thick, c, f, f * alpha2, 0f, false);
            ArcRenderer.renderLine(brackets, x - size / 2, y - size / 2, x - size / 2 + l, y - size / 2, thick, c, f, f * alpha2, 0f, false);
            ArcRenderer.renderLine(brackets, x - size / 2, y - size / 2, x - size / 2, y + size / 2, thick, c, f, f, f, false);

            ArcRenderer.renderLine(brackets, x + size / 2, y + size / 2, x + size / 2 - l, y + size / 2, thick, c, f, f * alpha2, 0f, false);
            ArcRenderer.renderLine(brackets, x + size / 2, y - size / 2, x + size / 2 - l, y - size / 2, thick, c, f, f * alpha2, 0f, false);
            ArcRenderer.renderLine(brackets, x + size / 2, y - size / 2, x + size / 2, y + size / 2, thick, c, f, f, f, false);

            // A second pass retraces the same lines in white, thinner and at a quarter of the
            // brightness, with the final renderLine flag set to true.
            c = Color.white;
            thickness = 1f;
            f = fader.getBrightness() * 0.25f;
            alpha2 = 0.5f;

            ArcRenderer.renderLine(brackets, x - size / 2, y + size / 2, x - size / 2 + l, y + size / 2, thickness, c, f, f * alpha2, 0f, true);
            ArcRenderer.renderLine(brackets, x - size / 2, y - size / 2, x - size / 2 + l, y - size / 2, thickness, c, f, f * alpha2, 0f, true);
            ArcRenderer.renderLine(brackets, x - size / 2, y - size / 2, x - size / 2, y + size / 2, thickness, c, f, f, f, true);

            ArcRenderer.renderLine(brackets, x + size / 2, y + size / 2, x + size / 2 - l, y + size / 2, thickness, c, f, f * alpha2, 0f, true);
            ArcRenderer.renderLine(brackets, x + size / 2, y - size / 2, x + size / 2 - l, y - size / 2, thickness, c, f, f * alpha2, 0f, true);
            ArcRenderer.renderLine(brackets, x + size / 2, y - size / 2, x + size / 2, y + size / 2, thickness, c, f, f, f, true);

            if (fleetMember != null)
            {
                // The group index is looked up on every draw, so a change of control group shows
                // on the next frame; nothing is drawn for a negative index.
                int index = CampaignEngine.getInstance().getUIData().getControlGroups().getGroupIndexForFleetMember(fleetMember.getMember());

                if (index >= 0)
                {
                    // The label is placed from the full-size bracket, without the fade scaling,
                    // and prints index + 1, so group index 0 reads 1; its alpha combines the
                    // overlay alpha with the fade.
                    size = 15f + 2 * Math.round(icon.computeScreenRadius(zoom));
                    groupLabel.setAlpha(alpha * fader.getBrightness());
                    groupLabel.setText("" + (index + 1));
                    groupLabel.render(x - size / 2f, y + size / 2f + 2);
                }
            }
        }

        public MapEntity getIcon()
        {
            return icon;
        }
    }

    /**
     * Only entries in this list are reported by the query methods; fading entries are only drawn
     * and updated.
     */
    private List<SelectionEntry> selected = new LinkedList<SelectionEntry>();
    private List<SelectionEntry> fading = new LinkedList<SelectionEntry>();

    private IconManager iconManager;

    private Texture brackets;

    public SelectionOverlay(IconManager iconManager)
    {
        this.iconManager = iconManager;

        brackets = TextureLoader.getTexture("graphics/hud/line4x4.png");
    }

    /**
     * Matching is by reference, not equals.
     */
    public boolean isSelected(MapEntity icon)
    {
        for (SelectionEntry entry : selected)
        {
            if (entry.icon == icon)
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean isSelectedObject(Object obj)
    {
        for (SelectionEntry entry : selected)
        {
            if (entry.icon.getEntity() == obj)
            {
                return true;
            }
        }
        return false;
    }
    
    public void selectTask(CombatTask.TaskTarget task, boolean clear)
    {
        // ships in a wing are represented by their wing's icon
        Object target = task;
        // A deployed fleet member maps to its ship and then to the ship's wing if it has one, the
        // same key that update checks against the icon map.
        if (task.getAsDFM() != null)
        {
            target = task.getAsDFM().getShip();
            
            Ship ship = (Ship) target;
            
            if (ship.getWing() != null)
            {
                target = ship.getWing();
            }
        }
        // A null icon from the lookup still clears the selection when clear is true, then returns
        // without adding anything.
        setSelected(iconManager.getIconFor(target), clear);
    }

    /**
     * Gives the icon map key for an entry: the wing for a ship in a wing, otherwise the icon's own
     * object.
     */
    private Object getSelectionKey(MapEntity icon)
    {
        Object obj = icon.getEntity();
        if (obj instanceof Ship)
        {
            Ship ship = (Ship) obj;
            if (ship.getWing() != null)
            {
                obj = ship.getWing();
            }
        }
        return obj;
    }

    public void select(MapEntity icon)
    {
        setSelected(icon, true);
    }

    public void deselect(MapEntity icon)
    {
        if (icon == null)
        {
            return;
        }
        SelectionEntry found = null;
        for (SelectionEntry entry : selected)
        {
            if (entry.icon == icon)
            {
                found = entry;
                break;
            }
        }
        if (found == null)
        {
            return;
        }
        // The entry keeps its current fader, so a bracket that was still fading in starts
        // shrinking from its current size.
        selected.remove(found);
        found.fader.fadeOut();
        fading.add(found);

        // The icon is made inactive and its hover fader is forced fully in at once, while the
        // bracket itself is still fading out.
        icon.setActive(false);
        icon.getHoverFader().forceIn(); 
    }

    public void setSelected(MapEntity icon, boolean clear)
    {
        if (clear)
        {
            clearSelection();
        }

        if (icon == null)
        {
            return;
        }

        // Reselecting an icon that is already selected does nothing, so selected never holds
        // duplicates; an icon still in fading gets a new entry while the old one keeps fading.
        SelectionEntry found = null;
        for (SelectionEntry entry : selected)
        {
            if (entry.icon == icon)
            {
                found = entry;
                break;
            }
        }
        if (found == null)
        {
            SelectionEntry entry = new SelectionEntry(icon);
            entry.fader.fadeIn();
            selected.add(entry);
            icon.setActive(true);
        }
    }

    public void clearSelection()
    {
        // Every icon in the map is deactivated, not only the selected ones.
        for (MapEntity icon : iconManager.getIcons().values())
        {
            icon.setActive(false);
        }
        for (SelectionEntry entry : selected)
        {
            entry.fader.fadeOut();
            fading.add(entry);
        }
        selected.clear();
    }

    public MapEntity getSoleSelection()
    {
        // Returns null for no selection and for several.
        if (selected.size() != 1)
        {
            return null;
        }
        return selected.get(0).icon;
    }

    public List<MapEntity> getSelectedIcons()
    {
        ArrayList<MapEntity> result = new ArrayList<MapEntity>();
        for (SelectionEntry entry : selected)
        {
            result.add(entry.icon);
        }
        return result;
    }

    public List<CombatFleetManager.CombatFleetMember> getSelectedFleetMembers()
    {
        List<MapEntity> selectedIcons = getSelectedIcons();

        List<CombatFleetManager.CombatFleetMember> fleetMembers = new ArrayList<CombatFleetManager.CombatFleetMember>();
        for (MapEntity entity : selectedIcons)
        {
            CombatFleetManager.CombatFleetMember fleetMember = IconManager.getFleetMemberForIcon(entity);
            // Only fleet members owned by the player are returned; icons without a fleet member
            // are skipped.
            if (fleetMember != null && fleetMember.getOwner() == CombatEngine.getInstance().getPlayerId())
            {
                fleetMembers.add(fleetMember);
            }
        }
        
        return fleetMembers;
    }

    public CombatFleetManager.CombatFleetMember getSoleFleetMember()
    {
        MapEntity selection = getSoleSelection();
        if (selection == null)
        {
            return null;
        }
        Object obj = selection.getEntity();
        if (obj instanceof Ship)
        {
            Ship ship = (Ship) obj;

            // The ship's original owner picks the fleet manager; a missing manager yields null.
            int owner = ship.getOriginalOwner();
            CombatFleetManager m = CombatEngine.getInstance().getFleetManager(owner);
            if (m != null)
            {
                return m.getDeployedFleetMember(ship);
            }
        }
        return null;
    }

    public CombatTask.TaskTarget getSoleTask()
    {
        MapEntity selection = getSoleSelection();
        if (selection == null)
        {
            return null;
        }
        Object obj = selection.getEntity();
        // Task targets are returned as they are; a ship resolves to its deployed fleet member,
        // which may be null.
        if (obj instanceof CombatTask.TaskTarget)
        {
            return (CombatTask.TaskTarget) obj;
        }
        if (obj instanceof Ship)
        {
            return getSoleFleetMember();
        }
        return null;
    }

    public void render(float zoom, float alpha)
    {
        // Fading entries are drawn after selected ones, and both get the same zoom and alpha.
        for (SelectionEntry entry : selected)
        {
            entry.draw(zoom, alpha, false);
        }
        for (SelectionEntry entry : fading)
        {
            entry.draw(zoom, alpha, false);
        }
    }

    public void update(float amount)
    {
        // Removals are collected and applied after each loop, because removing from a LinkedList
        // inside its for-each loop throws ConcurrentModificationException.
        List<SelectionEntry> remove = new LinkedList<SelectionEntry>();
        for (SelectionEntry entry : selected)
        {
            entry.update(amount);
            // An entry whose icon key is no longer in the icon map is moved to fading and starts
            // fading out.
            if (!iconManager.getIcons().containsKey(getSelectionKey(entry.icon)))
            {
                entry.fader.fadeOut();
                fading.add(entry);
                remove.add(entry);
            }
        }
        selected.removeAll(remove);

        remove.clear();
        for (SelectionEntry entry : fading)
        {
            entry.update(amount);
            // Only entries whose fade has reached exactly zero are discarded; selected entries are
            // never dropped for low brightness.
            if (entry.fader.getBrightness() == 0f)
            {
                remove.add(entry);
            }
        }
        fading.removeAll(remove);
    }
}
