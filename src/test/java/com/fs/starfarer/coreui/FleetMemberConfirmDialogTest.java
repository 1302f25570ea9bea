/*
 * Builds a FleetMemberConfirmDialog for a frigate named Alpha and checks its fixed size and where
 * its buttons, heading and ship preview sit. It also checks the preview tooltip's offset and the
 * option each button reports. Every dialog built by dialog() shares one listener that appends the
 * dismissal option to results, so the order of presses sets the order of the entries checked at
 * the end.
 */
package com.fs.starfarer.coreui;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.testutil.CampaignFixture;
import com.fs.starfarer.title.ShipDisplay;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.Dialog;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.StandardTooltipV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FleetMemberConfirmDialogTest
{
    /**
     * Options passed to the dismiss listener, in the order the dialogs were dismissed. The list is
     * shared by every dialog this class builds.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    /**
     * Resets the campaign fixture before each build, so every dialog starts from fresh fixture
     * state.
     */
    private FleetMemberConfirmDialog dialog()
    {
        CampaignFixture.reset();
        return new FleetMemberConfirmDialog(CampaignFixture.member("Alpha", HullSize.FRIGATE, 5), new ScreenPanel(),
                "Scuttle", "Scuttle the Alpha?", "Alpha", new Dialog.DismissListener() {
                    public void dialogDismissed(Object d, int option) { results.add(option); }
                });
    }

    @Test
    public void testP12_layoutTooltipOffsetAndResult()
    {
        FleetMemberConfirmDialog dialog = dialog();
        assertEquals(750f, dialog.getWidth(), 0f);
        assertEquals(260f, dialog.getHeight(), 0f);
        List<UIComponent> parts = dialog.getInnerPanel().getChildrenCopy();
        // Children are read by index: 1 is Cancel, 2 is OK, 3 is the ship preview and 4 is the
        // heading. Reordering the dialog's children would make these casts fail.
        Button cancel = (Button) parts.get(1), ok = (Button) parts.get(2);
        assertEquals("Cancel", cancel.getText());
        // Cancel starts at x 620 and is 120 wide, so it ends at 740 inside the 750-wide dialog. OK
        // sits 130 to its left at 490, which is one button width plus a gap of 10.
        assertEquals(620f, cancel.getX(), 0f);
        assertEquals(10f, cancel.getY(), 0f);
        assertEquals(120f, cancel.getWidth(), 0f);
        assertEquals(25f, cancel.getHeight(), 0f);
        assertEquals(490f, ok.getX(), 0f);
        TextLabel heading = (TextLabel) parts.get(4);
        // The heading is 520 wide, starts 210 to the right of the preview, and highlights the name
        // Alpha.
        assertEquals(520f, heading.getWidth(), 0f);
        assertArrayEquals(new String[] {"Alpha"}, heading.getRenderer().getHighlights());
        ShipDisplay.MemberDisplay preview = (ShipDisplay.MemberDisplay) parts.get(3);
        assertEquals(heading.getX(), preview.getX() + 210f, 0f);

        StandardTooltipV2 tooltip = (StandardTooltipV2) preview.getTooltip();
        tooltip.setSize(300, 100);
        tooltip.show();
        // After the tooltip is sized to 300 by 100 and shown, its x offset is -150 (half its
        // width) and its y offset is -80.
        assertEquals(-150f, preview.getTooltipOffsetX(), 0f);
        assertEquals(-80f, preview.getTooltipOffsetY(), 0f);

        // An action from an unrelated source records no option.
        dialog.actionPerformed(null, new Object());
        assertTrue(results.isEmpty());
        // OK is pressed on the first dialog and Cancel on a second one, which records option 0 and
        // then option 1.
        dialog.actionPerformed(null, ok);
        FleetMemberConfirmDialog other = dialog();
        other.actionPerformed(null, ((Button) other.getInnerPanel().getChildrenCopy().get(1)));
        assertEquals(0, (int) results.get(0));
        assertEquals(1, (int) results.get(1));
    }
}
