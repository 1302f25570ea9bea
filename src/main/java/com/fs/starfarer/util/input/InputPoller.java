package com.fs.starfarer.util.input;

import com.fs.graphics.util.Clock;
import com.fs.starfarer.api.input.InputEventClass;
import com.fs.starfarer.api.input.InputEventType;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.Counter;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.vector.Vector2f;

public class InputPoller {
   public static final float DOUBLE_CLICK_TIME = 0.5F;
   private static Counter cursorTracker = new Counter();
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
         if (shiftLeftDown && !Keyboard.isKeyDown(42)) {
            shiftLeftDown = false;
         }

         if (shiftRightDown && !Keyboard.isKeyDown(54)) {
            shiftRightDown = false;
         }
      }

      if (altHeldFrames > 2) {
         if (altLeftDown && !Keyboard.isKeyDown(56)) {
            altLeftDown = false;
         }

         if (altRightDown && !Keyboard.isKeyDown(184)) {
            altRightDown = false;
         }
      }

      if (ctrlHeldFrames > 2) {
         if (ctrlLeftDown && !Keyboard.isKeyDown(29) && !Keyboard.isKeyDown(219)) {
            ctrlLeftDown = false;
         }

         if (ctrlRightDown && !Keyboard.isKeyDown(157) && !Keyboard.isKeyDown(220)) {
            ctrlRightDown = false;
         }
      }

      if (!shiftLeftDown && !shiftRightDown) {
         if (!shiftLeftDown && !shiftRightDown) {
            shiftHeldFrames = 0;
         }
      } else {
         ++shiftHeldFrames;
      }

      if (!ctrlLeftDown && !ctrlRightDown) {
         if (!ctrlLeftDown && !ctrlRightDown) {
            ctrlHeldFrames = 0;
         }
      } else {
         ++ctrlHeldFrames;
      }

      if (!altLeftDown && !altRightDown) {
         if (!altLeftDown && !altRightDown) {
            altHeldFrames = 0;
         }
      } else {
         ++altHeldFrames;
      }

      long l = Clock.getTime();
      long l1 = l - lastFrameTime;
      lastFrameTime = l;
      float f = (float)l1 / 1000.0F;
      timeSinceLeftClick += f;
      timeSinceRightClick += f;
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

      Set<Integer> set = new HashSet();
      Set<Integer> set1 = new HashSet();
      Mouse.poll();

      while(Mouse.next()) {
         int eventButton = Mouse.getEventButton();
         if (eventButton != -1) {
            boolean eventButtonState = Mouse.getEventButtonState();
            int i = eventButtonState ? 0 : 1;
            // Only one press and one release per button are reported each poll.
            if ((i == 0 || !set.contains(eventButton)) && (!eventButtonState || !set1.contains(eventButton))) {
               if (i != 0) {
                  set.add(eventButton);
               }

               if (eventButtonState) {
                  set1.add(eventButton);
               }

               InputEvent clickEvent = new InputEvent(InputEventClass.MOUSE_EVENT, Mouse.getEventButtonState() ? InputEventType.MOUSE_DOWN : InputEventType.MOUSE_UP, Mouse.getEventX(), Mouse.getEventY(), eventButton, '\u0000');
               updateKeyState(clickEvent);
               float f1;
               if (clickEvent.isLMBDownEvent()) {
                  f1 = Utils.getDistance(lastLeftClickPos, new Vector2f((float)clickEvent.getX(), (float)clickEvent.getY()));
                  if (timeSinceLeftClick <= 0.5F && f1 < 5.0F) {
                     clickEvent.setDoubleClick(true);
                  }

                  timeSinceLeftClick = 0.0F;
                  lastLeftClickPos.set((float)clickEvent.getX(), (float)clickEvent.getY());
               }

               if (clickEvent.isRMBDownEvent()) {
                  f1 = Utils.getDistance(lastRightClickPos, new Vector2f((float)clickEvent.getX(), (float)clickEvent.getY()));
                  if (timeSinceRightClick <= 0.5F && f1 < 5.0F) {
                     clickEvent.setDoubleClick(true);
                  }

                  timeSinceRightClick = 0.0F;
                  lastRightClickPos.set((float)clickEvent.getX(), (float)clickEvent.getY());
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
      boolean z = event.getEventType() == InputEventType.KEY_DOWN || event.getEventType() == InputEventType.KEY_REPEAT;
      switch(event.getEventValue()) {
      case 29:
      case 219:
         ctrlLeftDown = z;
         break;
      case 42:
         shiftLeftDown = z;
         break;
      case 54:
         shiftRightDown = z;
         break;
      case 56:
         altLeftDown = z;
         break;
      case 157:
      case 220:
         ctrlRightDown = z;
         break;
      case 184:
         altRightDown = z;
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

   public static Counter getCursorTracker() {
      return cursorTracker;
   }
}
