// Stand-in for Minecraft's Score: one player's score in one objective.
package net.minecraft.world.scores;

public class Score {
    private final String owner;
    private int score;

    public Score(String owner) {
        this.owner = owner;
    }

    /** setScore(score) */
    public void m_83402_(int score) {
        this.score = score;
    }

    public String getOwner() {
        return owner;
    }

    public int getScore() {
        return score;
    }
}
