// Stand-in for the face liveness SDK's Market (ai.advance.liveness.lib).
package ai.advance.liveness.lib;

public enum Market {
    Indonesia
}
