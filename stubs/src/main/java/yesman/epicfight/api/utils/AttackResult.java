// Stand-in for Epic Fight's AttackResult.
package yesman.epicfight.api.utils;

public class AttackResult {
    public enum ResultType {
        SUCCESS, MISSED
    }
}
