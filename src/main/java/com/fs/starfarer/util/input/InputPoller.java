package com.fs.starfarer.util.input;

import com.fs.graphics.util.Clock;
import com.fs.starfarer.api.input.InputEventClass;
import com.fs.starfarer.api.input.InputEventType;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.CursorTracker;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.vector.Vector2f;

public class InputPoller {
   public static final float DOUBLE_CLICK_TIME = 0.5F;
   private static CursorTracker cursorTracker = new CursorTracker();
   private static boolean shiftLeftDown = false;
   private static boolean shiftRightDown = false;
   private static boolean ctrlLeftDown = false;
   private static boolean ctrlRightDown = false;
   private static boolean altLeftDown = false;
   private static boolean altRightDown = false;
   private static long lastFrameTime = -1L;
   private static int shiftHeldFrames = 0;
   private static int altHeldFrames = 0;
   private static int ctrlHeldFrames = 0;
   private static Vector2f lastLeftClickPos = new Vector2f();
   private static Vector2f lastRightClickPos = new Vector2f();
   private static float timeSinceLeftClick = 1000.0F;
   private static float timeSinceRightClick = 1000.0F;
   public static boolean eventsPending = false;

   public static InputEventList pollEvents() {
      eventsPending = false;
      cursorTracker.update();
      InputEventList events = new InputEventList();
      if (!Display.isActive()) {
         altRightDown = altLeftDown = false;
         ctrlRightDown = ctrlLeftDown = false;
         shiftRightDown = shiftLeftDown = false;
      }

      // After a modifier has been held for a few frames, verify it against the real key state
      // in case the release event was missed.
      if (shiftHeldFrames > 2) {
         if (shiftLeftDown && !Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
            shiftLeftDown = false;
         }

         if (shiftRightDown && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) {
            shiftRightDown = false;
         }
      }

      if (altHeldFrames > 2) {
         if (altLeftDown && !Keyboard.isKeyDown(Keyboard.KEY_LMENU)) {
            altLeftDown = false;
         }

         if (altRightDown && !Keyboard.isKeyDown(Keyboard.KEY_RMENU)) {
            altRightDown = false;
         }
      }

      if (ctrlHeldFrames > 2) {
         if (ctrlLeftDown && !Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_LMETA)) {
            ctrlLeftDown = false;
         }

         if (ctrlRightDown && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_RMETA)) {
            ctrlRightDown = false;
         }
      }

      if (!shiftLeftDown && !shiftRightDown) {
         shiftHeldFrames = 0;
      } else {
         ++shiftHeldFrames;
      }

      if (!ctrlLeftDown && !ctrlRightDown) {
         ctrlHeldFrames = 0;
      } else {
         ++ctrlHeldFrames;
      }

      if (!altLeftDown && !altRightDown) {
         altHeldFrames = 0;
      } else {
         ++altHeldFrames;
      }

      long now = Clock.getTime();
      long elapsedMillis = now - lastFrameTime;
      lastFrameTime = now;
      float elapsed = elapsedMillis / 1000.0F;
      timeSinceLeftClick += elapsed;
      timeSinceRightClick += elapsed;
      InputEvent moveEvent = new InputEvent(InputEventClass.MOUSE_EVENT, InputEventType.MOUSE_MOVE, Mouse.getEventX(), Mouse.getEventY(), -1, '\u0000');
      moveEvent.setDX((int)cursorTracker.getDX());
      moveEvent.setDY((int)cursorTracker.getDY());
      updateKeyState(moveEvent);
      events.add(moveEvent);
      int dWheel = Mouse.getDWheel();
      if (dWheel != 0) {
         InputEvent scrollEvent = new InputEvent(InputEventClass.MOUSE_EVENT, InputEventType.MOUSE_SCROLL, Mouse.getX(), Mouse.getY(), dWheel, '\u0000');
         updateKeyState(scrollEvent);
         events.add(scrollEvent);
      }

      Set<Integer> released = new HashSet<Integer>();
      Set<Integer> pressed = new HashSet<Integer>();
      Mouse.poll();

      while(Mouse.next()) {
         int eventButton = Mouse.getEventButton();
         if (eventButton != -1) {
            boolean eventButtonState = Mouse.getEventButtonState();
            int i = eventButtonState ? 0 : 1;
            // Only one press and one release per button are reported each poll.
            if ((i == 0 || !released.contains(eventButton)) && (!eventButtonState || !pressed.contains(eventButton))) {
               if (i != 0) {
                  released.add(eventButton);
               }

               if (eventButtonState) {
                  pressed.add(eventButton);
               }

               InputEvent clickEvent = new InputEvent(InputEventClass.MOUSE_EVENT, Mouse.getEventButtonState() ? InputEventType.MOUSE_DOWN : InputEventType.MOUSE_UP, Mouse.getEventX(), Mouse.getEventY(), eventButton, '\u0000');
               updateKeyState(clickEvent);
               float distance;
               if (clickEvent.isLMBDownEvent()) {
                  distance = Utils.getDistance(lastLeftClickPos, new Vector2f(clickEvent.getX(), clickEvent.getY()));
                  if (timeSinceLeftClick <= DOUBLE_CLICK_TIME && distance < 5.0F) {
                     clickEvent.setDoubleClick(true);
                  }

                  timeSinceLeftClick = 0.0F;
                  lastLeftClickPos.set(clickEvent.getX(), clickEvent.getY());
               }

               if (clickEvent.isRMBDownEvent()) {
                  distance = Utils.getDistance(lastRightClickPos, new Vector2f(clickEvent.getX(), clickEvent.getY()));
                  if (timeSinceRightClick <= DOUBLE_CLICK_TIME && distance < 5.0F) {
                     clickEvent.setDoubleClick(true);
                  }

                  timeSinceRightClick = 0.0F;
                  lastRightClickPos.set(clickEvent.getX(), clickEvent.getY());
               }

               events.add(clickEvent);
            }
         }
      }

      Keyboard.poll();

      while(Keyboard.next()) {
         boolean repeatEvent = Keyboard.isRepeatEvent();
         InputEvent keyEvent = new InputEvent(InputEventClass.KEYBOARD_EVENT, repeatEvent ? InputEventType.KEY_REPEAT : (Keyboard.getEventKeyState() ? InputEventType.KEY_DOWN : InputEventType.KEY_UP), Mouse.getX(), Mouse.getY(), Keyboard.getEventKey(), Keyboard.getEventCharacter());
         updateKeyState(keyEvent);
         if (keyEvent.isKeyUpEvent()) {
            keyEvent.setEventChar('\u0000');
         }

         events.add(keyEvent);
      }

      return events;
   }

   public static InputEvent getMouseMoveEvent() {
      InputEvent moveEvent = new InputEvent(InputEventClass.MOUSE_EVENT, InputEventType.MOUSE_MOVE, Mouse.getEventX(), Mouse.getEventY(), -1, '\u0000');
      moveEvent.setDX((int)cursorTracker.getDX());
      moveEvent.setDY((int)cursorTracker.getDY());
      updateKeyState(moveEvent);
      return moveEvent;
   }

   // Modifier key events update the tracked state; all other events get the current modifier flags.
   private static void updateKeyState(InputEvent event) {
      boolean down = event.getEventType() == InputEventType.KEY_DOWN || event.getEventType() == InputEventType.KEY_REPEAT;
      switch(event.getEventValue()) {
      case Keyboard.KEY_LCONTROL:
      case Keyboard.KEY_LMETA:
         ctrlLeftDown = down;
         break;
      case Keyboard.KEY_LSHIFT:
         shiftLeftDown = down;
         break;
      case Keyboard.KEY_RSHIFT:
         shiftRightDown = down;
         break;
      case Keyboard.KEY_LMENU:
         altLeftDown = down;
         break;
      case Keyboard.KEY_RCONTROL:
      case Keyboard.KEY_RMETA:
         ctrlRightDown = down;
         break;
      case Keyboard.KEY_RMENU:
         altRightDown = down;
         break;
      default:
         event.setAltDown(altLeftDown || altRightDown);
         event.setCtrlDown(ctrlLeftDown || ctrlRightDown);
         event.setShiftDown(shiftLeftDown || shiftRightDown);
      }

   }

   public static boolean isShiftDown() {
      return shiftLeftDown || shiftRightDown;
   }

   public static boolean isCtrlDown() {
      return ctrlLeftDown || ctrlRightDown;
   }

   public static boolean isAltDown() {
      return altLeftDown || altRightDown;
   }

   public static CursorTracker getCursorTracker() {
      return cursorTracker;
   }
}
