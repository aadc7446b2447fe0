package com.quatevo.wallpaper.waterworld.lite.phase;

/**
 * Holds the title and description shown for one phase, plus the PhaseLabels that created it.
 */
class LabelEntry
{
    final PhaseLabels owner;
    String title;
    String description;

    public LabelEntry(PhaseLabels owner, String title, String description)
    {
        this.owner = owner;
        this.title = title;
        this.description = description;
    }
}
