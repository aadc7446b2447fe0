/*
 * Maps phase instances to a pair of from and to texture strings, each wrapped in a LabelEntry. The
 * current lookups ask PhaseScheduler which phase is active and read that phase's pair, so they
 * give null until that phase has been registered.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

import java.util.HashMap;

public class PhaseLabels
{
    /**
     * Keyed by phase instance. Registering a phase again replaces its earlier from and
     * to textures.
     */
    private HashMap entries = new HashMap();

    public String currentFrom()
    {
        return fromOf(PhaseScheduler.currentPhase());
    }

    public String fromOf(WaterPhase phase)
    {
        // An unregistered phase gives null rather than reaching the cast.
        return entries.containsKey(phase) ? ((LabelEntry)entries.get(phase)).from : null;
    }

    public void register(WaterPhase phase, String from, String to)
    {
        entries.put(phase, new LabelEntry(this, from, to));
    }

    public String currentTo()
    {
        return toOf(PhaseScheduler.currentPhase());
    }

    public String toOf(WaterPhase phase)
    {
        return entries.containsKey(phase) ? ((LabelEntry)entries.get(phase)).to : null;
    }
}
