/*
 * Counts stored charges that refill over time, one per full fade-in of a Fader, up to MAX_FLASHES.
 * advance restarts the fade and adds a charge each time brightness reaches 1. consume spends a
 * charge and never lets the count drop below zero.
 */
package com.fs.starfarer.combat;

import com.fs.graphics.util.Fader;

public class FadeCounter
{
  public static final int MAX_FLASHES = 10;
  private int remaining;
  private Fader fader;

  /**
   * Starts from the given count, which may already exceed the cap; the fader begins fading in at
   * once.
   */
  public FadeCounter(int count)
  {
    this.remaining = 0;

    this.remaining = count;
    this.fader = new Fader(0.0F, 10.0F);
    this.fader.fadeIn();
  }

  public void advance(float amount) {
    this.fader.advance(amount);
    // Once the count reaches 10, the fader is left at full brightness and no more charges are
    // added.
    if ((this.fader.getBrightness() == 1.0F) &&
      (this.remaining < MAX_FLASHES)) {
      this.fader.forceOut();
      this.fader.fadeIn();
      this.remaining += 1;
    }
  }

  public int getRemaining() {
    return this.remaining;
  }
  public float getBrightness() {
    return this.fader.getBrightness();
  }
  public void consume() {
    this.remaining -= 1;
    if (this.remaining <= 0) {
      this.remaining = 0;
    }
  }
  public boolean hasRemaining() {
    if (this.remaining > 0) return true;
    return false;
  }
}
