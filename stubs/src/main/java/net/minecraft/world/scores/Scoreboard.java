// Stand-in for Minecraft's Scoreboard: objectives, their display slots and the players' scores.
package net.minecraft.world.scores;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<Objective, Map<String, Score>> scores = new HashMap<>();
    /** 0 list, 1 sidebar, 2 below name, then the team sidebars */
    private final Objective[] displaySlots = new Objective[19];

    /** getObjective(name) */
    public Objective m_83477_(String name) {
        return objectives.get(name);
    }

    /** addObjective(name, criteria, displayName, renderType) */
    public Objective m_83436_(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        Objective objective = new Objective(name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    /** getDisplayObjective(slot) */
    public Objective m_83416_(int slot) {
        return displaySlots[slot];
    }

    /** setDisplayObjective(slot, objective) */
    public void m_7136_(int slot, Objective objective) {
        displaySlots[slot] = objective;
    }

    /** getOrCreatePlayerScore(player, objective) */
    public Score m_83471_(String player, Objective objective) {
        return scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).computeIfAbsent(player, Score::new);
    }

    /** removeObjective(objective): with its display slots and scores */
    public void m_83502_(Objective objective) {
        objectives.remove(objective.getName());
        scores.remove(objective);
        Arrays.asList(displaySlots).replaceAll(shown -> shown == objective ? null : shown);
    }

    public Collection<Score> getPlayerScores(Objective objective) {
        // Gives the scores in the order they were created, unlike Minecraft, which sorts them by
        // score.
        return scores.getOrDefault(objective, Map.of()).values();
    }
}
