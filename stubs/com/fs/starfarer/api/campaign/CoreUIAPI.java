// Stand-in for the game API's core UI (the screen that hosts the refit and fleet tabs).
package com.fs.starfarer.api.campaign;

public interface CoreUIAPI {
}
