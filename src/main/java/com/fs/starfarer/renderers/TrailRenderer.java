/*
 * Draws additive, textured projectile trails in immediate-mode OpenGL from a head point to a tail
 * point, using the textures and scrolling phase held by a TrailTextures instance. The caller
 * advances the TrailTextures phase each frame. It then passes that phase, with the endpoints,
 * width, two colors and an intensity, to drawTrail. drawTrail builds perpendicular edge points, a
 * fringe that reaches past the head away from the tail, and a half-width taper at the tail. With a
 * custom texture it draws that texture over the fringe plus one faded quad strip; otherwise it
 * draws tapered fans with the trail texture and then the body texture twice.
 */
package com.fs.starfarer.renderers;

import static org.lwjgl.opengl.GL11.*;

import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;
import com.fs.graphics.util.Clock;
import com.fs.starfarer.prototype.Utils;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class TrailRenderer {

    private static boolean enabled = false;
    private static Color defaultColor = new Color(255, 255, 255, 255);

    /**
     * Draws a textured trail between the specified head and tail positions.
     *
     * @param trail  specifies the textures to use.
     * @param defaultDirection  used, negated, as the trail direction when head and tail coincide.
     * @param minHeadColor  color drawn with the trail texture
     * @param maxHeadColor  color drawn with the body texture and the custom texture
     * @param head  position the trail starts at.
     * @param tail  position the trail ends at.
     * @param width  how wide the trail is
     * @param intensity  scales the alpha of both colors.
     */
    public static void drawTrail(TrailTextures trail, Vector2f defaultDirection,
                Color minHeadColor, Color maxHeadColor,
                Vector2f head, Vector2f tail, float width, float intensity) {

        // h is the half width, the distance each edge sits from the head-tail center line.
        float h = width / 2f;

        float p = trail.getPhase();

        // The trail's ends fade to these zero-alpha colors: transHeadColor keeps minHeadColor's
        // RGB, while transTailColor is transparent black.
        Color transHeadColor = Clock.withAlpha(minHeadColor, 0);
        Color transTailColor = new Color(0, 0, 0, 0);

        // A is intensity as a 0..255 alpha. It is halved for the fan centers (outerHead,
        // innerHead) and scaled by each color's own alpha fraction, so intensity 0.5 with
        // maxHeadColor alpha 255 gives A 127 and outerHead alpha 63.
        int A = (int) (255 * intensity);


        float headR = maxHeadColor.getAlpha() / 255f;
        float minR = minHeadColor.getAlpha() / 255f;
        Color outerHead = Clock.withAlpha(maxHeadColor, (int) (A * headR) / 2);
        Color innerHead = Clock.withAlpha(minHeadColor, (int) (A * minR) / 2);

        // Squaring makes edge alpha fall off faster than intensity: intensity 0.5 gives
        // 255*(127/255)^2, about 63, and intensity 0.25 gives A 63 and about 15.
        int edgeAlpha = (int) (255d * Math.pow(A / 255f, 2d));

        Color outerEdge = Clock.withAlpha(maxHeadColor, (int) (edgeAlpha * headR));
        Color innerEdge = Clock.withAlpha(minHeadColor, (int) (edgeAlpha * minR));

        // w is the head-to-tail vector; its length sets the texture span and the default fringe.
        Vector2f w = new Vector2f(tail.x - head.x, tail.y - head.y);

        float trailLength = w.length();

        // When head and tail coincide, the zero vector is never normalised; the negated default
        // direction is used instead, and badDirection stops drawing right after the custom texture
        // quad.
        boolean badDirection = false;
        if (w.x == 0 && w.y == 0) {
           badDirection = true;
           w = Utils.normalise(new Vector2f(defaultDirection));
           w.negate();
        } else {
           w.normalise();
        }


        // (nx, ny) is w turned a quarter turn, the unit direction across the trail; sideX/sideY
        // scale it to the half width.
        float nx = -w.y, ny = w.x;

        float sideX = nx * h;
        float sideY = ny * h;

        // Fringe is how far the glow extends past the head, away from the tail: at least the half
        // width, else a fifth of the length, so width 10 and length 100 give max(5, 20) = 20.
        float fringe = Math.max(h, 0.2f * trailLength);

        // A custom texture overrides the value above: a 64x32 texture at width 10 gives 2 * 10 =
        // 20.
        if (trail.getCustomTexture() != null) {
            // the custom texture keeps its aspect ratio across the trail width
            fringe = (float) trail.getCustomTexture().getWidth() / trail.getCustomTexture().getHeight() * width;
        }

        // Texture u runs along the trail at one repeat per 128 units, with u equal to p at the
        // head; maxP is u at the tail and actualMinP is u at the fringe end. With p 0.5, length
        // 256 and fringe 32, these are 2.5 and 0.25.
        float maxP = Vector2f.sub(tail, head, new Vector2f()).length() / 128f + p;
        float actualMinP = p - fringe / 128f;


        float headX0 = head.x - sideX;
        float headX1 = head.x + sideX;

        float headY0 = head.y - sideY;
        float headY1 = head.y + sideY;

        float tailX0 = (tail.x - sideX);
        float tailX1 = tail.x + sideX;
        float tailY0 = (tail.y - sideY);
        float tailY1 = tail.y + sideY;


        // Glow points are the head's edge points moved against w by fringe, so they lie on the far
        // side of the head from the tail.
        float glowX0 = (head.x - sideX) - w.x * fringe;
        float glowX1 = (head.x + sideX) - w.x * fringe;
        float glowY0 = (head.y - sideY) - w.y * fringe;
        float glowY1 = (head.y + sideY) - w.y * fringe;

        float tailTaper = 0.5f;
        // The tail points 2 and 3 sit at half the side offset, so the fan path narrows the trail
        // to half width at the tail.
        float tailX3 = (tail.x - sideX * tailTaper);
        float tailX2 = tail.x + sideX * tailTaper;
        float tailY3 = (tail.y - sideY * tailTaper);
        float tailY2 = tail.y + sideY * tailTaper;


        float glowTaper = 0.5f;
        // Inner glow points are likewise half width and are used only by the glow fans.
        float innerGlowX0 = (head.x - sideX * glowTaper) - w.x * fringe;
        float innerGlowX1 = (head.x + sideX * glowTaper) - w.x * fringe;
        float innerGlowY0 = (head.y - sideY * glowTaper) - w.y * fringe;
        float innerGlowY1 = (head.y + sideY * glowTaper) - w.y * fringe;


        glEnable(GL_TEXTURE_2D);
        glEnable(GL_BLEND);
        // With additive blending, overlapping passes add brightness and zero-alpha vertices add
        // nothing, which is how every end fades out.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE);

        Texture customTexture = trail.getCustomTexture();

        // the custom texture is drawn ahead of the head
        if (customTexture != null) {
            customTexture.bind();

            // Using the texture's max u/v as the far corner maps the whole image from glow to
            // head, with v running from max at the glow edge to 0 at the head.
            float u = customTexture.getMaxU();
            float v = customTexture.getMaxV();

            Clock.setColor(outerEdge);
            glBegin(GL_QUAD_STRIP);
                glTexCoord2f(0, v);
                glVertex2f(glowX0, glowY0);
                glTexCoord2f(u, v);
                glVertex2f(glowX1, glowY1);
                glTexCoord2f(0, 0);
                glVertex2f(headX0, headY0);
                glTexCoord2f(u, 0);
                glVertex2f(headX1, headY1);
            glEnd();
        }

        // For a zero-length trail, only the custom texture quad is drawn, placed by the default
        // direction.
        if (badDirection) return;

        // Quad strip over the glow, head and full-width tail: alpha rises from zero at the glow to
        // innerEdge at the head and falls back to zero at the tail.
        if (customTexture != null) {
            trail.getTrailTexture().bind();

            glBegin(GL_QUAD_STRIP);
                Clock.setColor(transHeadColor);
                glTexCoord2f(actualMinP, 0);
                glVertex2f(glowX0, glowY0);
                glTexCoord2f(actualMinP, 1);
                glVertex2f(glowX1, glowY1);

                Clock.setColor(innerEdge);
                glTexCoord2f(p, 0);
                glVertex2f(headX0, headY0);
                glTexCoord2f(p, 1);
                glVertex2f(headX1, headY1);

                Clock.setColor(transHeadColor);
                glTexCoord2f(maxP, 0);
                glVertex2f(tailX0, tailY0);
                glTexCoord2f(maxP, 1);
                glVertex2f(tailX1, tailY1);
            glEnd();
        }

        if (customTexture == null) {
            trail.getTrailTexture().bind();

            // Body fan: its center is the average of the four head and tail corners, and its rim
            // runs head0, head1, tail2, tail3 and back to head0 to close, ending half width and
            // transparent at the tail.
            glBegin(GL_TRIANGLE_FAN);
                Clock.setColor(innerHead);
                glTexCoord2f((maxP + p) / 2f, 0.5f);
                glVertex2f((headX0 + tailX0 + headX1 + tailX1) / 4, (headY0 + tailY0 + headY1 + tailY1) / 4);

                Clock.setColor(innerEdge);
                glTexCoord2f(p, 0);
                glVertex2f(headX0, headY0);
                glTexCoord2f(p, 1);
                glVertex2f(headX1, headY1);

                Clock.setColor(transHeadColor);
                glTexCoord2f(maxP, 1);
                glVertex2f(tailX2, tailY2);
                glTexCoord2f(maxP, 0);
                glVertex2f(tailX3, tailY3);

                Clock.setColor(innerEdge);
                glTexCoord2f(p, 0);
                glVertex2f(headX0, headY0);
            glEnd();

            // Glow fan over the half-width inner glow points and the head edge, fading to zero
            // alpha at the fringe end; its rim repeats innerGlow0 to close.
            glBegin(GL_TRIANGLE_FAN);
                Clock.setColor(innerHead);
                glTexCoord2f((actualMinP + p) / 2f, 0.5f);
                glVertex2f((innerGlowX0 + innerGlowX1 + headX0 + headX1) / 4, (innerGlowY0 + innerGlowY1 + headY0 + headY1) / 4);

                Clock.setColor(transHeadColor);
                glTexCoord2f(actualMinP, 0);
                glVertex2f(innerGlowX0, innerGlowY0);
                glTexCoord2f(actualMinP, 1);
                glVertex2f(innerGlowX1, innerGlowY1);

                Clock.setColor(innerEdge);
                glTexCoord2f(p, 1);
                glVertex2f(headX1, headY1);
                glTexCoord2f(p, 0);
                glVertex2f(headX0, headY0);

                Clock.setColor(transHeadColor);
                glTexCoord2f(actualMinP, 0);
                glVertex2f(innerGlowX0, innerGlowY0);
            glEnd();

            // Body passes reuse the same two fan shapes with the outer colors, fading to
            // transparent black at the tail and fringe.
            trail.getBodyTexture().bind();

            // the body is drawn twice with additive blending
            for (int pass = 0; pass < 2; pass++) {
                glBegin(GL_TRIANGLE_FAN);
                    Clock.setColor(outerHead);
                    glTexCoord2f((maxP + p) / 2f, 0.5f);
                    glVertex2f((headX0 + tailX0 + headX1 + tailX1) / 4, (headY0 + tailY0 + headY1 + tailY1) / 4);

                    Clock.setColor(outerEdge);
                    glTexCoord2f(p, 0);
                    glVertex2f(headX0, headY0);
                    glTexCoord2f(p, 1);
                    glVertex2f(headX1, headY1);

                    Clock.setColor(transTailColor);
                    glTexCoord2f(maxP, 1);
                    glVertex2f(tailX2, tailY2);
                    glTexCoord2f(maxP, 0);
                    glVertex2f(tailX3, tailY3);

                    Clock.setColor(outerEdge);
                    glTexCoord2f(p, 0);
                    glVertex2f(headX0, headY0);
                glEnd();

                glBegin(GL_TRIANGLE_FAN);
                    Clock.setColor(outerHead);
                    glTexCoord2f((actualMinP + p) / 2f, 0.5f);
                    glVertex2f((innerGlowX0 + innerGlowX1 + headX0 + headX1) / 4, (innerGlowY0 + innerGlowY1 + headY0 + headY1) / 4);

                    Clock.setColor(transTailColor);
                    glTexCoord2f(actualMinP, 0);
                    glVertex2f(innerGlowX0, innerGlowY0);
                    glTexCoord2f(actualMinP, 1);
                    glVertex2f(innerGlowX1, innerGlowY1);

                    Clock.setColor(outerEdge);
                    glTexCoord2f(p, 1);
                    glVertex2f(headX1, headY1);
                    glTexCoord2f(p, 0);
                    glVertex2f(headX0, headY0);

                    Clock.setColor(transTailColor);
                    glTexCoord2f(actualMinP, 0);
                    glVertex2f(innerGlowX0, innerGlowY0);
                glEnd();
            }
        }
    }

    /**
     * Holds the two shared trail textures, an optional custom texture, and a scrolling phase that
     * drawTrail uses as the head's u offset.
     */
    public static class TrailTextures {
        public Texture trailTexture;
        public Texture bodyTexture;
        /**
         * A null customTexture selects the fan path in drawTrail; a non-null one selects the
         * custom quad plus the quad strip.
         */
        Texture customTexture = null;
        /**
         * Phase starts at 1, and advance keeps it at or above zero.
         */
        private float phase = 1;

        /**
         * Every instance loads both fixed textures through TextureLoader; a null path leaves
         * customTexture null.
         */
        public TrailTextures(String customTexturePathName) {
            trailTexture = TextureLoader.loadTexture("graphics/fx/projtrail.png");
            bodyTexture = TextureLoader.loadTexture("graphics/fx/projbody.png");
            if (customTexturePathName != null) {
                customTexture = TextureLoader.loadTexture(customTexturePathName);
            }
        }

        public Texture getCustomTexture() {
            return customTexture;
        }
        public Texture getTrailTexture() {
            return trailTexture;
        }
        public Texture getBodyTexture() {
            return bodyTexture;
        }

        public float getPhase() {
            return phase;
        }
        /**
         * Phase drops by frames * phaseVelocity and is raised by whole units while negative, so
         * 0.1 advanced 1 frame at 0.25 gives -0.15, then 0.85. Only negative values are wrapped.
         */
        public void advance(float frames, float phaseVelocity) {
            phase -= frames * phaseVelocity;
            while (phase < 0) phase += 1;
        }
    }
}
