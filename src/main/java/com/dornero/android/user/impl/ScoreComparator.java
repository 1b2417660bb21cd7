package com.dornero.android.user.impl;

import com.dornero.android.user.bean.HighScore;

import java.util.Comparator;

/**
 * Comparator used to rank scores offline
 */
final class ScoreComparator implements Comparator {

        private OfflineStore owner;

        private String identifier;

        ScoreComparator(OfflineStore owner, String identifier) {
            this.owner = owner;
        	this.identifier = identifier;
        }

        private int compareScores(HighScore highscore, HighScore anotherHighscore) {
            // Higher scores first for order 0, lower first otherwise. Equal scores return 0,
            // so the comparison is symmetric for ties.
            int value = highscore.score == anotherHighscore.score ? 0 : owner.getLeaderboardOrder(identifier) == 0 ?
                    (highscore.score >= anotherHighscore.score ? -1 : 1) :
                    (highscore.score >= anotherHighscore.score ? 1 : -1);
            return value;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareScores((HighScore) o1, (HighScore) o2);
        }
}
