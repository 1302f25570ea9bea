// Stand-in for the game API's view of an industry spec.
package com.fs.starfarer.api.loading;

public interface IndustrySpecAPI {
}
