package com.telvator.herolife.data.sqlite;

import java.util.List;

/**
 * The ids of the gesture blocks in the order they were drawn.
 */
public class GestureJson {
    private List<Integer> answer;

    public GestureJson(List<Integer> answer) {
        this.answer = answer;
    }

    public List<Integer> getAnswer() {
        return answer;
    }
}
