/*
 * Immutable value holding the whole state of adaptive keep-alive probing: current and last
 * successful values, failure counts, probe bounds and steps, the active network and a reset limit.
 * Changes are made by building a new instance with copy or copyWithDefaults, since every field is
 * final. equals, hashCode and toString all cover the same fifteen fields in constructor order, so
 * two instances built from the same arguments compare equal and hash alike.
 */
package app.keepalive;

import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveKeepAliveState {
    private final int convergenceTime;
    private final int currentKeepAlive;
    private final int currentKeepAliveFailureCount;
    /**
     * Never null: both the constructor and copy reject a null name, which hashCode relies on when
     * it calls hashCode on it.
     */
    private final String currentNetworkName;
    private final int currentNetworkType;
    private final int currentStep;
    private final int currentUpperBound;
    private final int lastSuccessfulKeepAlive;
    private final int lowerBound;
    /**
     * Read through isOptimalKeepAlive rather than a get-prefixed accessor.
     */
    private final boolean isOptimalKeepAlive;
    private final int optimalKeepAliveFailureCount;
    private final int optimalKeepAliveResetLimit;
    private final int probeCount;
    private final int step;
    private final int upperBound;

    /**
     * Only currentNetworkName is checked; the int arguments take any value, with no ordering
     * enforced between bounds, step or counts.
     */
    public AdaptiveKeepAliveState(int lastSuccessfulKeepAlive, boolean isOptimalKeepAlive, int optimalKeepAliveFailureCount, int currentUpperBound, int currentStep, int currentNetworkType, String currentNetworkName, int currentKeepAlive, int currentKeepAliveFailureCount, int probeCount, int convergenceTime, int lowerBound, int upperBound, int step, int optimalKeepAliveResetLimit) {
        Intrinsics.checkNotNullParameter(currentNetworkName, "currentNetworkName");
        this.lastSuccessfulKeepAlive = lastSuccessfulKeepAlive;
        this.isOptimalKeepAlive = isOptimalKeepAlive;
        this.optimalKeepAliveFailureCount = optimalKeepAliveFailureCount;
        this.currentUpperBound = currentUpperBound;
        this.currentStep = currentStep;
        this.currentNetworkType = currentNetworkType;
        this.currentNetworkName = currentNetworkName;
        this.currentKeepAlive = currentKeepAlive;
        this.currentKeepAliveFailureCount = currentKeepAliveFailureCount;
        this.probeCount = probeCount;
        this.convergenceTime = convergenceTime;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.step = step;
        this.optimalKeepAliveResetLimit = optimalKeepAliveResetLimit;
    }

    // Copies the state; each set bit of mask keeps the corresponding value of the given state.
    public static AdaptiveKeepAliveState copyWithDefaults(AdaptiveKeepAliveState state, int lastSuccessfulKeepAlive, boolean isOptimalKeepAlive, int optimalKeepAliveFailureCount, int currentUpperBound, int currentStep, int currentNetworkType, String currentNetworkName, int currentKeepAlive, int currentKeepAliveFailureCount, int probeCount, int convergenceTime, int lowerBound, int upperBound, int step, int optimalKeepAliveResetLimit, int mask, Object marker) {
        // Bit values follow parameter order, 1 for lastSuccessfulKeepAlive up to 16384 for
        // optimalKeepAliveResetLimit. For example mask 129 (1 plus 128) keeps
        // lastSuccessfulKeepAlive and currentKeepAlive from state and takes the other thirteen
        // from the arguments; mask 0 uses every argument, and 32767 yields a copy equal to state.
        // A null currentNetworkName argument still fails in copy unless bit 64 is set.
        return state.copy((mask & 1) != 0 ? state.lastSuccessfulKeepAlive : lastSuccessfulKeepAlive, (mask & 2) != 0 ? state.isOptimalKeepAlive : isOptimalKeepAlive, (mask & 4) != 0 ? state.optimalKeepAliveFailureCount : optimalKeepAliveFailureCount, (mask & 8) != 0 ? state.currentUpperBound : currentUpperBound, (mask & 16) != 0 ? state.currentStep : currentStep, (mask & 32) != 0 ? state.currentNetworkType : currentNetworkType, (mask & 64) != 0 ? state.currentNetworkName : currentNetworkName, (mask & 128) != 0 ? state.currentKeepAlive : currentKeepAlive, (mask & 256) != 0 ? state.currentKeepAliveFailureCount : currentKeepAliveFailureCount, (mask & 512) != 0 ? state.probeCount : probeCount, (mask & 1024) != 0 ? state.convergenceTime : convergenceTime, (mask & 2048) != 0 ? state.lowerBound : lowerBound, (mask & 4096) != 0 ? state.upperBound : upperBound, (mask & 8192) != 0 ? state.step : step, (mask & 16384) != 0 ? state.optimalKeepAliveResetLimit : optimalKeepAliveResetLimit);
    }

    /**
     * Builds a new instance from all fifteen values; the receiver is left untouched.
     */
    public final AdaptiveKeepAliveState copy(int lastSuccessfulKeepAlive, boolean isOptimalKeepAlive, int optimalKeepAliveFailureCount, int currentUpperBound, int currentStep, int currentNetworkType, String currentNetworkName, int currentKeepAlive, int currentKeepAliveFailureCount, int probeCount, int convergenceTime, int lowerBound, int upperBound, int step, int optimalKeepAliveResetLimit) {
        Intrinsics.checkNotNullParameter(currentNetworkName, "currentNetworkName");
        return new AdaptiveKeepAliveState(lastSuccessfulKeepAlive, isOptimalKeepAlive, optimalKeepAliveFailureCount, currentUpperBound, currentStep, currentNetworkType, currentNetworkName, currentKeepAlive, currentKeepAliveFailureCount, probeCount, convergenceTime, lowerBound, upperBound, step, optimalKeepAliveResetLimit);
    }

    public final int getConvergenceTime() {
        return this.convergenceTime;
    }

    public final int getCurrentKeepAlive() {
        return this.currentKeepAlive;
    }

    public final int getCurrentKeepAliveFailureCount() {
        return this.currentKeepAliveFailureCount;
    }

    public final String getCurrentNetworkName() {
        return this.currentNetworkName;
    }

    public final int getCurrentNetworkType() {
        return this.currentNetworkType;
    }

    public final int getCurrentStep() {
        return this.currentStep;
    }

    public final int getCurrentUpperBound() {
        return this.currentUpperBound;
    }

    public final int getLastSuccessfulKeepAlive() {
        return this.lastSuccessfulKeepAlive;
    }

    public final int getLowerBound() {
        return this.lowerBound;
    }

    public final int getOptimalKeepAliveFailureCount() {
        return this.optimalKeepAliveFailureCount;
    }

    public final int getOptimalKeepAliveResetLimit() {
        return this.optimalKeepAliveResetLimit;
    }

    public final int getProbeCount() {
        return this.probeCount;
    }

    public final int getStep() {
        return this.step;
    }

    public final int getUpperBound() {
        return this.upperBound;
    }

    public final boolean isOptimalKeepAlive() {
        return this.isOptimalKeepAlive;
    }

    /**
     * Checks all fifteen fields in constructor order. Only currentNetworkName goes through Intrinsics.areEqual;
     * the rest use ==.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity shortcut before the field-by-field checks.
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(obj instanceof AdaptiveKeepAliveState)) {
            return false;
        }
        AdaptiveKeepAliveState other = (AdaptiveKeepAliveState) obj;
        if (this.lastSuccessfulKeepAlive != other.lastSuccessfulKeepAlive) {
            return false;
        }
        if (this.isOptimalKeepAlive != other.isOptimalKeepAlive) {
            return false;
        }
        if (this.optimalKeepAliveFailureCount != other.optimalKeepAliveFailureCount) {
            return false;
        }
        if (this.currentUpperBound != other.currentUpperBound) {
            return false;
        }
        if (this.currentStep != other.currentStep) {
            return false;
        }
        if (this.currentNetworkType != other.currentNetworkType) {
            return false;
        }
        // areEqual tolerates null, though the constructor already rules out null names.
        if (!Intrinsics.areEqual(this.currentNetworkName, other.currentNetworkName)) {
            return false;
        }
        if (this.currentKeepAlive != other.currentKeepAlive) {
            return false;
        }
        if (this.currentKeepAliveFailureCount != other.currentKeepAliveFailureCount) {
            return false;
        }
        if (this.probeCount != other.probeCount) {
            return false;
        }
        if (this.convergenceTime != other.convergenceTime) {
            return false;
        }
        if (this.lowerBound != other.lowerBound) {
            return false;
        }
        if (this.upperBound != other.upperBound) {
            return false;
        }
        if (this.step != other.step) {
            return false;
        }
        return this.optimalKeepAliveResetLimit == other.optimalKeepAliveResetLimit;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier polynomial over the fields in constructor order, with the boolean
        // counted as 1 or 0; int overflow wraps silently. For example lastSuccessfulKeepAlive 10
        // and isOptimalKeepAlive true give partial = (10 * 31 + 1) * 31 = 9641 before the
        // remaining thirteen fields are folded in.
        int result = this.lastSuccessfulKeepAlive * 31;
        boolean optimal = this.isOptimalKeepAlive;
        int partial = (result + (optimal ? 1 : 0)) * 31;
        return ((((((((((((partial + this.optimalKeepAliveFailureCount) * 31 + this.currentUpperBound) * 31 + this.currentStep) * 31 + this.currentNetworkType) * 31 + this.currentNetworkName.hashCode()) * 31 + this.currentKeepAlive) * 31 + this.currentKeepAliveFailureCount) * 31 + this.probeCount) * 31 + this.convergenceTime) * 31 + this.lowerBound) * 31 + this.upperBound) * 31 + this.step) * 31 + this.optimalKeepAliveResetLimit;
    }

    @Override
    public String toString() {
        // Four labels are shortened from the field names, namely lastSuccessfulKA,
        // optimalKAFailureCount, currentKA and currentKAFailureCount; the others match.
        return "AdaptiveKeepAliveState(lastSuccessfulKA=" + this.lastSuccessfulKeepAlive + ", isOptimalKeepAlive=" + this.isOptimalKeepAlive + ", optimalKAFailureCount=" + this.optimalKeepAliveFailureCount + ", currentUpperBound=" + this.currentUpperBound + ", currentStep=" + this.currentStep + ", currentNetworkType=" + this.currentNetworkType + ", currentNetworkName=" + this.currentNetworkName + ", currentKA=" + this.currentKeepAlive + ", currentKAFailureCount=" + this.currentKeepAliveFailureCount + ", probeCount=" + this.probeCount + ", convergenceTime=" + this.convergenceTime + ", lowerBound=" + this.lowerBound + ", upperBound=" + this.upperBound + ", step=" + this.step + ", optimalKeepAliveResetLimit=" + this.optimalKeepAliveResetLimit + ")";
    }
}
