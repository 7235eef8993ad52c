package com.zendevia.sdk

/**
 * The result of a player launch attempt.
 */
public sealed class PlayerLaunchResult {
    /**
     * The player has been successfully launched.
     */
    public object Success : PlayerLaunchResult()

    /**
     * The player launch failed.
     *
     * @property message Description of the failure
     */
    public class Failure(public val message: String) : PlayerLaunchResult()
}
