package io.bidmachine.ads.networks;

import io.bidmachine.NetworkConfig;

import java.util.Map;

/**
 * Stand-in for BidMachine's Meta network adapter: its network config, which NetworkFactory makes by the class
 * its bm_networks asset names (a constructor taking the network parameters).
 */
public class MetaConfig extends NetworkConfig {

    public MetaConfig(Map<String, Object> networkParams) {
        super(networkParams);
    }
}
