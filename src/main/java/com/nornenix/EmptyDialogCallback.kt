/*
 * A dialog button action with an empty body, for buttons whose click needs no follow-up.
 */
package com.nornenix

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure

internal class EmptyDialogCallback : Closure {
    override fun exec() {

    }
}
