package com.fenvania.braingames;

public class MultiplePlayersActivity extends AiMultiplePlayerActivity {
    public void updateMyScore(int score) {
    }
}
