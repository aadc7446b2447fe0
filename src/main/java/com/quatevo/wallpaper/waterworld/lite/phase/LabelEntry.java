package com.quatevo.wallpaper.waterworld.lite.phase;

/**
 * Holds the from and to textures of one phase, plus the PhaseLabels that created it.
 */
class LabelEntry
{
    final PhaseLabels owner;
    String from;
    String to;

    public LabelEntry(PhaseLabels owner, String from, String to)
    {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }
}
