package com.eldatec.libs.crossrewards.advertised;

/**
 * Public face of a cross reward: checks for a pending reward and collects it through the
 * interactor.
 */
public class CrossReward {
    private final CrossRewardInteractor interactor;

    public CrossReward(CrossRewardInteractor interactor, ICrossRewardListener listener) {
        this.interactor = interactor;
        interactor.setOnRewardReceivedListener(listener);
    }

    public boolean getHasReward() {
        return interactor.getHasReward();
    }

    public void collect() {
        interactor.collect();
    }
}
