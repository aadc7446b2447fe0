/*
 * Declares an empty package-private class with no members.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

class Region {
}
