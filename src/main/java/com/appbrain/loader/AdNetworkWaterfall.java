/*
 * Picks ad networks from a mediation config by weighted random choice, without putting them back.
 * setConfig replaces the list with one entry per config option. Each pickNetwork call draws one
 * entry at random in proportion to its weight and removes it, so repeated calls walk the waterfall
 * without repeats until it returns null.
 */
package com.appbrain.loader;

import com.appbrain.data.MediationData.AdOption;
import com.appbrain.proto.Mediation.MediationConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdNetworkWaterfall {
    /**
     * WeightedNetwork entries in config order; pickNetwork shrinks the list, and setConfig refills
     * it.
     */
    private final List networks = new ArrayList();
    private static final String TAG = AdNetworkWaterfall.class.getSimpleName();

    /**
     * Zero-weight entries never push remaining below zero, so they are only taken by the fallback.
     * If all weights are zero, total and remaining are 0 and the last entry is returned.
     */
    public final AdOption pickNetwork() {
        if (!this.networks.isEmpty()) {
            float totalWeight = 0F;
            Iterator iterator = this.networks.iterator();
            while (iterator.hasNext()) {
                totalWeight += ((WeightedNetwork)iterator.next()).weight;
            }

            // Subtracts weights in order until below zero. Weights 1 and 3 with remaining = 2.5:
            // 2.5 - 1 = 1.5, then 1.5 - 3 < 0, so the second is picked.
            float remaining = (float) (totalWeight * Math.random());
            iterator = this.networks.iterator();
            WeightedNetwork candidate;
            do {
                if(!iterator.hasNext()) {
                    // If float rounding leaves remaining non-negative after every weight, the last
                    // network is taken.
                    return ((WeightedNetwork)this.networks.remove(this.networks.size() - 1)).network;
                }

                candidate = (WeightedNetwork) iterator.next();
            }while(!((remaining -= candidate.weight) < 0.0F));

            // Removing the pick stops the next call from returning the same network.
            this.networks.remove(candidate);
            return candidate.network;
        } else {
            return null;
        }
    }

    public final void setConfig(MediationConfig config) {
        networks.clear();
        if (config != null) {
            for (int i = 0; i < config.getOptionCount(); i++) {
                // Option i is paired with weight i, so the config must give a weight for every
                // option.
                networks.add(new WeightedNetwork(config.getOption(i), config.getWeight(i)));
            }
        }
        new StringBuilder("Prepared mediation waterfall with ").append(networks.size()).append(" possible ad networks...");
    }
}
