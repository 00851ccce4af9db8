package io.bidmachine.ads.networks;

import io.bidmachine.NetworkConfig;

import java.util.Map;

/**
 * Stand-in for BidMachine's AdMob network adapter: its network config, which NetworkFactory makes by the class
 * its bm_networks asset names (a constructor taking the network parameters).
 */
public class AdMobConfig extends NetworkConfig {

    public AdMobConfig(Map<String, Object> networkParams) {
        super(networkParams);
    }
}
