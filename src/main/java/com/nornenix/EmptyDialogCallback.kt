package com.nornenix

import c.c.a.a.h.a_2

/**
 * No-op dialog button action, so a button can close the dialog without doing anything.
 */
internal class EmptyDialogCallback : a_2 {
    override fun a() {

    }
}
