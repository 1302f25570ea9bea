/*
 * Represents one cell of a cloud field kept on a CloudGrid. Each cell holds a position, a density
 * clamped to at most 1, a life value and a type. Density moves into the least dense cloud among
 * the surrounding grid cells, which is chosen once in the grid constructor and never refreshed, so
 * the grid must already return the neighbouring clouds at that point. Only flux-caused clouds die
 * when their life runs out. Rendering draws textured quads taken from a 4 by 4 texture atlas.
 */
package com.fs.starfarer.combat.entities.terrain;

import com.fs.starfarer.renderers.damage.Spark;
import com.fs.starfarer.settings.StarfarerSettings;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class Cloud {
   private static final int cellSpan = 2;
   public static float densityScale = 500.0F;
   private static final float fadeRate = 0.02F;
   public static final float spreadRate = 0.25F;
   private static final float textureScale = 0.25F;
   private Cloud.CellCoord texCoordA;
   private Cloud.CellCoord texCoordB;
   private Vector2f position = new Vector2f();
   private float density = 0.0F;
   private float life = 1.0F;
   private Cloud.CloudType type;
   private Spark damageTracker;
   private CloudGrid grid;
   private int gx;
   private int gy;
   private Cloud neighbor = null;
   private float phase = 0.0F;

   public Cloud(int gx, int gy, float x, float y, float life, Cloud.CloudType type, CloudGrid grid) {
      this(x, y);
      this.type = type;
      this.life = life;
      this.grid = grid;
      this.gx = gx;
      this.gy = gy;
      // A random phase in 0..4π keeps neighbouring clouds from pulsing in step.
      this.phase = (float)Math.random() * (float)Math.PI * 4.0F;
      this.findNeighbor();
   }

   public void addLife(float lifeOffset) {
      this.life += lifeOffset;
      // Life is capped at 1 but has no lower limit here. A negative offset can push it below zero,
      // which isDead then treats as dead.
      if (this.life > 1.0F) {
         this.life = 1.0F;
      }

   }

   public Cloud(float x, float y) {
      // Each texture coordinate picks an atlas cell from 0 to 3 on each axis. Rendering multiplies
      // it by 0.25 to get the cell's corner in texture space.
      int textureX1 = (int)(Math.random() * 4.0D);
      int textureY1 = (int)(Math.random() * 4.0D);
      this.texCoordA = new Cloud.CellCoord(textureX1, textureY1);
      int textureX2 = (int)(Math.random() * 4.0D);
      int textureY2 = (int)(Math.random() * 4.0D);
      this.texCoordB = new Cloud.CellCoord(textureX2, textureY2);
      this.position.set(x, y);
      this.damageTracker = new Spark();
   }

   // Picks the least dense cloud among the surrounding 3x3 grid cells.
   private void findNeighbor() {
      // The search may include this cloud's own cell, depending on what the grid returns. If no
      // cell holds a cloud, the neighbour stays null.
      List<Cloud> clouds = new LinkedList();

      for(int xx = this.gx - 1; xx <= this.gx + 1; ++xx) {
         for(int yy = this.gy - 1; yy <= this.gy + 1; ++yy) {
            Cloud c = this.grid.getCloud(xx, yy);
            if (c != null) {
               clouds.add(c);
            }
         }
      }

      Collections.sort(clouds, new Comparator<Cloud>() {
         public int compare(Cloud a, Cloud b) {
            return a.density > b.density ? 1 : -1;
         }
      });
      if (clouds.size() > 0) {
         this.neighbor = clouds.get(0);
      } else {
         this.neighbor = null;
      }

   }

   public Cloud getNeighbor() {
      return this.neighbor;
   }

   public Vector2f getPosition() {
      return this.position;
   }

   public void advancePhase(float amount) {
      this.phase += amount;
   }

   public void transferDensity(Cloud neighbor, float density) {
      // Moves a quarter of the given amount, limited to this cloud's own density. An amount of 0.4
      // with an own density of 0.05 moves 0.05, not 0.1.
      float xfer = density * spreadRate;
      if (xfer > this.density) {
         xfer = this.density;
      }

      this.density -= xfer;
      neighbor.density += xfer;
      // Density that would push the receiver above 1 is discarded rather than returned to the
      // sender.
      if (neighbor.density > 1.0F) {
         neighbor.density = 1.0F;
      }

   }

   public boolean isDead() {
      // Permanent clouds never count as dead, whatever their life value.
      return this.type == Cloud.CloudType.FLUX_CAUSED && this.life <= 0.0F;
   }

   public float getDamageLevel() {
      return this.damageTracker.getAngle();
   }

   public void renderCloud() {
      float cloudSize;
      if (StarfarerSettings.getBoolean("smallClouds")) {
         cloudSize = 312.5F;
      } else {
         // The size pulses between 700 and 875 as the phase advances. Fixed small clouds use 312.5
         // instead.
         cloudSize = 875.0F * 0.9F + 875.0F * 0.1F * (float)Math.sin(this.phase * 0.25F);
      }

      this.drawQuad(this.position.x - cloudSize / 2.0F, this.position.y - cloudSize / 2.0F, cloudSize, cloudSize, this.texCoordA.x * textureScale, this.texCoordA.y * textureScale, textureScale, textureScale);
   }

   public void renderScaled(float factor) {
      float cloudSize = 875.0F * factor;
      // Both the position and the size are scaled. With a factor of 0.5, the quad is 437.5 wide
      // and centred at half the world coordinates.
      this.drawQuad(this.position.x * factor - cloudSize / 2.0F, this.position.y * factor - cloudSize / 2.0F, cloudSize, cloudSize, this.texCoordA.x * textureScale, this.texCoordA.y * textureScale, textureScale, textureScale);
   }

   /**
    * Emits one textured quad as four vertices, each preceded by its texture coordinate. It must
    * run between a glBegin and glEnd set up by the caller, with the cloud texture already bound.
    */
   private void drawQuad(float xMin, float yMin, float width, float height, float texXMin, float texYMin, float texWidth, float texHeight) {
      GL11.glTexCoord2f(texXMin, texYMin);
      GL11.glVertex2f(xMin, yMin);
      GL11.glTexCoord2f(texXMin, texYMin + texHeight);
      GL11.glVertex2f(xMin, yMin + height);
      GL11.glTexCoord2f(texXMin + texWidth, texYMin + texHeight);
      GL11.glVertex2f(xMin + width, yMin + height);
      GL11.glTexCoord2f(texXMin + texWidth, texYMin);
      GL11.glVertex2f(xMin + width, yMin);
   }

   public Cloud.CloudType getType() {
      return this.type;
   }

   public void setType(Cloud.CloudType type) {
      this.type = type;
   }

   public float getDensity() {
      return this.density;
   }

   public void setDensity(float density) {
      this.density = density;
   }

   public float getLife() {
      return this.life;
   }

   public void setLife(float life) {
      this.life = life;
   }

   public void addDensity(float amount) {
      // With the default densityScale of 500, adding 250 raises density by 0.5. densityScale is a
      // mutable static, so changing it affects every cloud.
      this.density += amount / densityScale;
      if (this.density > 1.0F) {
         this.density = 1.0F;
      }

   }

   public static class CellCoord {
      int x;
      int y;

      public CellCoord(int x, int y) {
         this.x = x;
         this.y = y;
      }

      @Override
      public int hashCode() {
         // Combines both coordinates with multiplier 31. For example, the cell (3, 2) hashes to 31
         // × (31 + 3) + 2 = 1056, matching equals, which compares x and y.
         int prime = 31;
         int result = 1;
         result = prime * result + this.x;
         result = prime * result + this.y;
         return result;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         } else if (obj == null) {
            return false;
         } else if (this.getClass() != obj.getClass()) {
            return false;
         } else {
            Cloud.CellCoord other = (Cloud.CellCoord)obj;
            if (this.x != other.x) {
               return false;
            } else {
               return this.y != other.y ? false : true;
            }
         }
      }
   }

   public static enum CloudType {
      PERMANENT,
      FLUX_CAUSED;
   }
}
