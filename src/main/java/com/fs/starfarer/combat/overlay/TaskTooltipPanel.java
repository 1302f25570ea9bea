/*
 * Builds small hover panels for the combat overlay: one for a fleet member, one for a battle
 * objective and one for a waypoint. Each syncWith overload adds its content at the panel's
 * bottom-left. The fleet-member form first removes earlier children, then attaches an expanded
 * tooltip to an indicator sprite. The objective and waypoint forms build stacked text labels
 * through shared helpers that all use one shadowed font and size the panel from the rendered text
 * heights.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.campaign.CharacterStats;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.BattlefieldWaypoint;
import com.fs.starfarer.rpg.Person;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.impl.StandardTooltipV2;

import java.awt.Color;

public class TaskTooltipPanel extends ScreenPanel
{
    public TaskTooltipPanel()
    {
        setSize(1000, 1000);
    }

    public void syncWith(CombatFleetManager.CombatFleetMember member)
    {
        // Clearing first keeps repeated calls from stacking sprites and their tooltips on top of
        // each other.
        clearChildren();

        IndicatorSprite sprite = new IndicatorSprite(member);
        add(sprite).setSize(200, 200).inBL(0, 0);

        // Stats stay null when the fleet member has no fleet commander, and that null is passed
        // straight into the tooltip builder.
        CharacterStats stats = null;
        Person person = member.getMember().getFleetCommander();
        if (person != null)
        {
            stats = person.getStats();
        }

        StandardTooltipV2.TooltipParams params = new StandardTooltipV2.TooltipParams();
        // The tooltip's current CR is read from the deployed ship at the time of this call.
        params.setCurrentCR(member.getShip().getCurrentCR());
        sprite.setTooltip(0, StandardTooltipV2.createFleetMemberExpandedTooltip(member.getMember(), params, stats));
        // Places the tooltip at x -7 and y equal to the sprite height plus 5 relative to the
        // sprite, which is 205 for the 200-high sprite.
        sprite.setTooltipPositionRelativeToAnchor(-7, sprite.getHeight() + 5, sprite);
    }

    public void syncWith(BattleObjective objective)
    {
        Color nameColor = AllyColors.textColor;
        final float width = 300f;
        // The effect's long description becomes the single list entry, wrapped to 300 wide under
        // the objective's name.
        ScreenPanel description = createListPanel(
                objective.getDisplayNameForTask(),
                width, nameColor,
                objective.getEffect().getLongDescription()
        );

        add(description).inBL(0, 0);
    }

    public void syncWith(BattlefieldWaypoint waypoint)
    {
        Color nameColor = AllyColors.textColor;
        // Every waypoint shows the same fixed explanatory line, laid out 200 wide under the
        // waypoint's name.
        ScreenPanel description = createDescriptionPanel(waypoint.getDisplayNameForTask(), "Waypoints are used to assign tasks to your fleet.", 200f, nameColor);
        add(description).inBL(0, 0);
    }

    private ScreenPanel createDescriptionPanel(String nameString, String description, float width, Color color)
    {
        ScreenPanel panel = new ScreenPanel();

        TextLabel name = createLabel(nameString, color, Alignment.LMID);
        TextLabel descr = createLabel(description, color, Alignment.LMID);
        descr.autoSizeToWidth(width);

        panel.add(name).inTL(0, 0);
        panel.add(descr).belowLeft(name, 15);

        // Height is the name, plus the same 15 gap used by belowLeft, plus the wrapped
        // description; the width is the wrap width, not the name's own width.
        float height = name.getRenderer().getTextHeight() + 15 + descr.getRenderer().getTextHeight();
        panel.setSize(width, height);

        return panel;
    }

    private ScreenPanel createListPanel(String name, float width, Color color, String... listEntries)
    {
        ScreenPanel description = new ScreenPanel();

        TextLabel nameLabel = createLabel(name, color, Alignment.LMID);

        description.add(nameLabel).inTL(0, 0);

        // lastEntry chains each label directly below the previous one, so only the first entry
        // gets the 15 gap below the name.
        TextLabel lastEntry = null;

        float height = 0;
        for (String entryString : listEntries)
        {
            TextLabel label = createLabel(entryString, color, Alignment.LMID);
            label.autoSizeToWidth(width);
            if (lastEntry == null)
            {
                description.add(label).belowLeft(nameLabel, 15f);
                height += 15f + label.getRenderer().getTextHeight();
            }
            else
            {
                description.add(label).belowLeft(lastEntry, 0f);
                height += 0f + label.getRenderer().getTextHeight();
            }
            lastEntry = label;
        }
        // Worked example: a name 14 high with entries 14 and 28 high gives 14 + (15 + 14) + (0 +
        // 28) = 71; with no entries the panel is only as tall as the name.
        description.setSize(width, nameLabel.getRenderer().getTextHeight() + height);

        return description;
    }

    private TextLabel createLabel(String name, Color color, Alignment alignment)
    {
        return createStyledLabel(name, color, alignment, "graphics/fonts/victor14.fnt");
    }

    private TextLabel createStyledLabel(String name, Color color, Alignment alignment, String fontUsed)
    {
        // Every label is colored, shadowed and auto-sized to its text; callers that need wrapping
        // call autoSizeToWidth after this returns.
        TextLabel nameLabel = new TextLabel(name, fontUsed);
        nameLabel.setAlignment(alignment);
        nameLabel.setColor(color);
        nameLabel.getRenderer().setShadow(true);
        nameLabel.autoSize();

        return nameLabel;
    }
}
