package com.quatevo.wallpaper.waterworld.lite.phase;

import java.util.HashMap;

public class PhaseLabels
{
    /**
     * Keyed by phase instance. Registering a phase again replaces its earlier title and
     * description.
     */
    private HashMap entries = new HashMap();

    /**
     * Looks up the scheduler's current phase. Gives null if that phase was never registered.
     */
    public String currentTitle()
    {
        return titleOf(PhaseScheduler.currentPhase());
    }

    public String titleOf(WaterPhase phase)
    {
        // Gives null for a phase that has no registered entry.
        return entries.containsKey(phase) ? ((LabelEntry)entries.get(phase)).title : null;
    }

    public void register(WaterPhase phase, String title, String description)
    {
        entries.put(phase, new LabelEntry(this, title, description));
    }

    public String currentDescription()
    {
        return descriptionOf(PhaseScheduler.currentPhase());
    }

    public String descriptionOf(WaterPhase phase)
    {
        return entries.containsKey(phase) ? ((LabelEntry)entries.get(phase)).description : null;
    }
}
