/*
 * Generates a square heightmap by midpoint displacement. generate either allocates a grid, fills
 * it with the -1 unset marker and seeds the four corners, or reuses the caller's grid. subdivide
 * then recursively fills unset cells with the average of two already-set cells plus a random
 * offset that shrinks with depth. normalize finally rescales set values to 0..1 and fills any
 * cells still unset. A supplied baseMap is changed in place and returned, and its cells that are
 * not -1 are kept as fixed values, because every fill step skips cells already set.
 */
package com.fs.starfarer.combat.entities.terrain;

public class MidpointDisplacement {
   public static float[][] generate(int gridSize, float initialValue, float attenuation, float[][] baseMap) {
      float[][] map;
      if (baseMap == null) {
         map = new float[gridSize][gridSize];
      } else {
         map = baseMap;
      }

      // a newly allocated grid is filled with the -1 "unset" marker and seeded at the corners
      if (map != baseMap) {
         for(int ix = 0; ix < gridSize; ++ix) {
            for(int jx = 0; jx < gridSize; ++jx) {
               map[ix][jx] = -1.0F;
            }
         }

         map[0][0] = initialValue;
         map[0][gridSize - 1] = initialValue;
         map[gridSize - 1][0] = initialValue;
         map[gridSize - 1][gridSize - 1] = initialValue;
      }

      // Depth starts at 1, so the first offsets are scaled by attenuation to the first power, not
      // by 1.
      subdivide(map, 0, 0, gridSize - 1, gridSize - 1, 1, attenuation);
      normalize(map, 0.0F, 1.0F);
      return map;
   }

   private float[][] copyGrid(float[][] input) {
      float[][] values = new float[input.length][input[0].length];

      for(int row = 0; row < input.length; ++row) {
         for(int col = 0; col < input[0].length; ++col) {
            values[row][col] = input[row][col];
         }
      }

      return values;
   }

   private static void normalize(float[][] map, float minVal, float maxVal) {
      float max = -Float.MAX_VALUE;
      float min = Float.MAX_VALUE;

      for(int row = 0; row < map.length; ++row) {
         for(int col = 0; col < map[0].length; ++col) {
            // Cells still at -1 are left out of the min and max search, so the unset marker does
            // not stretch the range.
            if (map[row][col] != -1.0F) {
               if (map[row][col] > max) {
                  max = map[row][col];
               }

               if (map[row][col] < min) {
                  min = map[row][col];
               }
            }
         }
      }

      // If all set values are equal, nothing is rescaled and any remaining -1 cells are left as
      // they are.
      if (min < max) {
         float scale = max - min;

         for(int row = 0; row < map.length; ++row) {
            for(int col = 0; col < map[0].length; ++col) {
               if (map[row][col] != -1.0F) {
                  // Linear rescale into minVal..maxVal. With min 0.2, max 0.8 and a 0 to 1 target,
                  // 0.5 becomes 0.5 and 0.2 becomes 0.
                  map[row][col] = minVal + (map[row][col] - min) / scale * (maxVal - minVal);
               } else if (row > 0) {
                  map[row][col] = map[row - 1][col];
               } else if (row < map.length - 1) {
                  map[row][col] = map[row + 1][col];
               } else {
                  map[row][col] = 0.5F;
               }
            }
         }

      }
   }

   private static void subdivide(float[][] height, int x1, int y1, int x2, int y2, int depth, float attenuation) {
      // Recursion stops when the rectangle has no interior cell. On a 3 by 3 grid, the first call
      // fills the centre row and column, and the 2-cell quadrants below it stop at once.
      if (x1 + 1 < x2 && y1 + 1 < y2) {
         int xMid = (x1 + x2) / 2;
         int yMid = (y1 + y2) / 2;
         // Each quadrant's edge midpoints are set before its centre. An edge shared with a
         // neighbouring quadrant is filled only by whichever call reaches it first, because later
         // calls find it already set.
         setMidpoint(height, xMid, y1, x1, y1, x2, y1, depth, attenuation);
         setMidpoint(height, xMid, y2, x1, y2, x2, y2, depth, attenuation);
         setMidpoint(height, x1, yMid, x1, y1, x1, y2, depth, attenuation);
         setMidpoint(height, x2, yMid, x2, y1, x2, y2, depth, attenuation);
         // The centre is computed only when it is unset, so a preset value in baseMap survives.
         if (height[xMid][yMid] == -1.0F) {
            setMidpoint(height, xMid, yMid, xMid, y1, xMid, y2, depth, attenuation);
            float midX = height[xMid][yMid];
            height[xMid][yMid] = -1.0F;
            setMidpoint(height, xMid, yMid, x1, yMid, x2, yMid, depth, attenuation);
            float midY = height[xMid][yMid];
            height[xMid][yMid] = (midX + midY) / 2.0F;
         }

         subdivide(height, x1, y1, xMid, yMid, depth + 1, attenuation);
         subdivide(height, x1, yMid, xMid, y2, depth + 1, attenuation);
         subdivide(height, xMid, y1, x2, yMid, depth + 1, attenuation);
         subdivide(height, xMid, yMid, x2, y2, depth + 1, attenuation);
      }
   }

   private static void setMidpoint(float[][] height, int targetX, int targetY, int x1, int y1, int x2, int y2, int depth, float attenuation) {
      if (height[targetX][targetY] == -1.0F) {
         float value = (height[x1][y1] + height[x2][y2]) / 2.0F;
         // The offset is attenuation to the power of depth times a number in -0.5..0.5.
         // Attenuation 0.5 at depth 2 gives an offset within ±0.125.
         value += (float)Math.pow(attenuation, depth) * (float)(Math.random() - 0.5D);
         height[targetX][targetY] = value;
      }

   }
}
