/*
 * Holds an immutable pair of optional action and cancel buttons. The constructor is private, so
 * instances come only from Builder, and any button left unset stays null.
 */
package com.zendevia.common.player

import com.zendevia.common.widget.ActionButton

class ActionButtonOption private constructor(
    val actionButton: ActionButton?,
    val cancelButton: ActionButton?
) {

    class Builder {
        private var actionButton: ActionButton? = null
        private var cancelButton: ActionButton? = null

        fun actionButton(actionButton: ActionButton?) = apply { this.actionButton = actionButton }

        fun cancelButton(cancelButton: ActionButton?) = apply { this.cancelButton = cancelButton }

        fun build() = ActionButtonOption(actionButton, cancelButton)
    }
}
