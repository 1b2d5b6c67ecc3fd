// Stand-in for Minecraft's GoalSelector: runs goals by priority, a goal holding its flags against lower priorities.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    /** tick */
    public void m_25373_() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) {
                entry.running = false;
                entry.goal.m_8041_();
            }
        }
        for (Entry entry : goals) {
            if (entry.running || !canReplace(entry) || !entry.goal.m_8036_()) {
                continue;
            }
            for (Entry other : goals) {
                // Any overlapping running goal is stopped, with no isInterruptable check, and
                // flags cannot be disabled as in Minecraft.
                if (other.running && !Collections.disjoint(other.goal.m_7684_(), entry.goal.m_7684_())) {
                    other.running = false;
                    other.goal.m_8041_();
                }
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (Entry entry : goals) {
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }

    private boolean canReplace(Entry entry) {
        for (Entry other : goals) {
            if (other.running && other.priority <= entry.priority
                    && !Collections.disjoint(other.goal.m_7684_(), entry.goal.m_7684_())) {
                return false;
            }
        }
        return true;
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
